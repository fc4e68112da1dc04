/*
 * Lists the outcomes a login flow can report, such as first SSO login, cancellation, logout,
 * auto-login and migration failure. Only the data classes carry a payload: a LoginFlowError, an
 * auto-login flag, or a nullable URL.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin

import unnamed.LoginFlowError

sealed class OnLoginAction {
    object FirstSSOLogin : OnLoginAction()
    data class LoginError(val loginFlowError: LoginFlowError) : OnLoginAction()
    object LoginCancelled : OnLoginAction()
    object Logout : OnLoginAction()
    object AutoLogin : OnLoginAction()
    data class AutoLoginSucceeded(val isAutoLogin: Boolean) : OnLoginAction()
    data class AutoLoginErrorMessage(val loginFlowError: LoginFlowError) : OnLoginAction()

    object TerminalSDKTransparentAuthSuccess : OnLoginAction()
    object TerminalSDKTransparentAuthError : OnLoginAction()
    object MigrationFailed : OnLoginAction()

    data class CancelUnauthenticatedPayment(val url: String?): OnLoginAction()
}
