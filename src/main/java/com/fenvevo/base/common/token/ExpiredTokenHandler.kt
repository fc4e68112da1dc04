/*
 * Contract for redirecting to login with an optional deep link.
 */
package com.fenvevo.base.common.token

interface ExpiredTokenHandler {
    fun redirectToLogin(deepLink: String?)
}
