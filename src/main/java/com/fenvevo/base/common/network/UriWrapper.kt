package com.fenvevo.base.common.network

import android.net.Uri
import javax.inject.Inject

/**
 * Injectable wrapper over android.net.Uri so URL handling can be replaced where the framework Uri
 * is unavailable.
 */
class UriWrapper @Inject constructor() {
    /**
     * Clears query params from URL
     */
    fun clearQuery(url: String): String {
        // Only the query is dropped; scheme, host, path and fragment are kept.
        return Uri.parse(url).buildUpon().clearQuery().build().toString()
    }

    /**
     * Return url host
     */
    fun host(url: String): String? {
        // Null when the string has no authority part, for example a relative path.
        return Uri.parse(url).host
    }

    /**
     * Parses [Uri] string into a Uri
     */
    fun parse(uriString: String): Uri {
        return Uri.parse(uriString)
    }
}
