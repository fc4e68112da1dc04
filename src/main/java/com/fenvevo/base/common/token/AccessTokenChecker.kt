/*
 * Declares a single contract for checking the current access token.
 */
package com.fenvevo.base.common.token

interface AccessTokenChecker {
    fun checkAccessToken()
}
