/*
 * Implements FirebaseWrapper by passing the given identifier straight to the Crashlytics singleton
 * as its user id.
 */
package com.fenvevo.base.analytics.observability

import com.google.firebase.crashlytics.FirebaseCrashlytics

import javax.inject.Inject

class FirebaseWrapperImpl @Inject constructor() : FirebaseWrapper {

    override fun setUserIdentifier(userIdentifier: String) {
        FirebaseCrashlytics.getInstance().setUserId(userIdentifier)
    }
}
