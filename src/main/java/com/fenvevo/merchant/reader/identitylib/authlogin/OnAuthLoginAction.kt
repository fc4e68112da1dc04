/*
 * Closed set of outcomes `LoginViewModel` posts after a login attempt: a token on success, or one
 * specific failure kind.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin

import unnamed.LoginFlowError

internal sealed interface OnAuthLoginAction {

    data class Succeeded(val token: String): OnAuthLoginAction

    object NullDataFailure : OnAuthLoginAction

    object AuthCancelled : OnAuthLoginAction

    data class AuthRequestError(val loginFlowError: LoginFlowError) : OnAuthLoginAction
}
