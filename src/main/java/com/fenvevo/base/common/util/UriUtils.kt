/*
 * Wraps Android's Uri.decode in an injectable class, turning percent-escapes back into characters.
 */
package com.fenvevo.base.common.util

import android.net.Uri

import javax.inject.Inject

/**
 * Wrapper of Uri.
 */
class UriUtils @Inject constructor() {

    /**
     * @see [Uri.decode]
     */
    fun decode(encodedString: String): String {
        return Uri.decode(encodedString)
    }
}
