/*
 * Appends a lazily created item only when the condition holds.
 */
package com.fenvevo.base.common.util

fun <T> MutableList<T>.addItemIf(condition: Boolean, creator: () -> T) {
    if (condition) {
        add(creator.invoke())
    }
}
