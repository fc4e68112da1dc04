/*
 * Supplies a TokenRefreshFlow built by create() on each call, with no refresh logic of its own.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import javax.inject.Inject
import unnamed.RefreshTokenProvider
import unnamed.TokenRefreshFlow
import unnamed.create

class StubRefreshTokenProvider @Inject constructor() : RefreshTokenProvider {
    override fun observeTokenRefresh(): TokenRefreshFlow {
        return create()
    }
}
