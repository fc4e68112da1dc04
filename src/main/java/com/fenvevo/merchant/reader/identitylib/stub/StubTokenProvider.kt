/*
 * Accepts token requests but never invokes the callback, so no token is delivered.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import javax.inject.Inject
import unnamed.TokenCallback
import unnamed.TokenProvider

class StubTokenProvider @Inject constructor() : TokenProvider {
    override fun getToken(callback: TokenCallback) = Unit
}
