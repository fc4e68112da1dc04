/*
 * Replaces the middle of a string with maskChar, keeping showFirst leading and showLast trailing
 * characters. Out-of-range counts return the string unchanged.
 */
@file:JvmName("StringUtilsKt")

package com.fenvevo.base.common.util

fun String.mask(showFirst: Int, showLast: Int, maskChar: Char): String {
    if (showFirst < 0 || showLast < 0 || showFirst > length || showLast > length || showFirst + showLast > length) {
        return this
    }

    return buildString {
        append(this@mask, 0, showFirst)
        // Example: "1234567890".mask(2, 2, '*') gives "12******90".
        for (i in showFirst until this@mask.length - showLast) {
            append(maskChar)
        }
        append(this@mask, this@mask.length - showLast, this@mask.length)
    }
}
