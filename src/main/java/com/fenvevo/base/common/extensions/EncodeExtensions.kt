/*
 * Encodes a string's UTF-8 bytes as Base64 on one line, without trailing padding.
 */
package com.fenvevo.base.common.extensions

import android.util.Base64

fun String.encodeToBase64(): String {
    val bytes = toByteArray(Charsets.UTF_8)
    return Base64.encodeToString(bytes, Base64.NO_PADDING or Base64.NO_WRAP)
}
