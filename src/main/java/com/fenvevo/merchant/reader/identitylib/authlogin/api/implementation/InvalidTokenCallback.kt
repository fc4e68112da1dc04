/*
 * Handles an invalid-token notice by passing it to LoginIntentProvider, which picks the SSO or
 * classic login screen and starts it.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation

import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider

import javax.inject.Inject

import unnamed.InvalidTokenListener

class InvalidTokenCallback @Inject constructor(
    private val loginIntentProvider: LoginIntentProvider,
) : InvalidTokenListener {
    override fun onInvalidToken() {
        loginIntentProvider.startForInvalidAuthToken()
    }
}
