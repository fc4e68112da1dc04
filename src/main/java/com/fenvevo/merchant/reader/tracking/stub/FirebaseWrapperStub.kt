/*
 * Implements FirebaseWrapper with a user-identifier setter that ignores its input, so nothing is
 * recorded.
 */
package com.fenvevo.merchant.reader.tracking.stub

import com.fenvevo.base.analytics.observability.FirebaseWrapper

import javax.inject.Inject

class FirebaseWrapperStub @Inject constructor() : FirebaseWrapper {
    override fun setUserIdentifier(userIdentifier: String) {
        // Noop
    }
}
