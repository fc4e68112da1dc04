package com.fenvevo.base.analytics.observability

/**
 * Bridge interface for Firebase-related functions.
 */
interface FirebaseWrapper {

    /**
     * Lets callers tag crash reports with a user without depending on Firebase directly.
     */
    fun setUserIdentifier(userIdentifier: String)
}
