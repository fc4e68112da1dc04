/*
 * Handles an expired access token by sending the user to login through LoginIntentProvider and
 * passing along an optional deep link.
 */
package com.fenvevo.merchant.reader.identitylib.helpers

import com.fenvevo.base.common.token.ExpiredTokenHandler

import javax.inject.Inject

class ExpiredTokenCallback @Inject constructor(
    private val loginIntentProvider: LoginIntentProvider,
) : ExpiredTokenHandler {

    override fun redirectToLogin(deepLink: String?) {
        // notifyUser is always false on this path, and a null deepLink is passed on unchanged.
        loginIntentProvider.startForExpiredAccessTokenPassingDeepLink(
            false,
            deepLink,
        )
    }
}
