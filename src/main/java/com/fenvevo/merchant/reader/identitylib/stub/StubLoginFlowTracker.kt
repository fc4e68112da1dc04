/*
 * Satisfies LoginFlowTracker with bodies that all return Unit. These cover button clicks,
 * presented screens, SSO cancels, app-auth and auto-login starts, migration steps, flow results
 * and sign-up actions. Injecting it in place of a real tracker drops every login-flow event, while
 * callers keep making the same calls.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker
import javax.inject.Inject

class StubLoginFlowTracker @Inject constructor() :
    LoginFlowTracker {
    override fun logButtonClicked(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
    ) = Unit

    override fun logPresentedFlow(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
    ) = Unit

    override fun logSSOLoginFlowCancel() = Unit
    /**
     * The error code and description of a sign-up cancel are discarded as well.
     */
    override fun logSSOSignupFlowCancel(
        errorCode: Int,
        errorDescription: String?,
    ) = Unit

    override fun appAuthLoginStarted() = Unit
    override fun appAuthLoginFinished(isError: Boolean) = Unit
    override fun logMainScreenPresentation(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        isAutoLogin: Boolean,
    ) = Unit

    override fun autoLoginStarted() = Unit

    override fun logCompleteProfilePresentation(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
    ) = Unit

    override fun logMigrationPreAuthPagePresented() = Unit
    override fun logMigrationMainScreenPresented() = Unit
    override fun logMigrationStarted() = Unit
    /**
     * Migration results, including the failed step and the reason, are not kept, so nothing is
     * available to report later.
     */
    override fun logMigrationResult(
        isSucceeded: Boolean,
        failedStep: String?,
        errorReason: String?,
    ) = Unit

    /**
     * Unlike LoginTracerImpl.authenticationFlowFinished, this result call opens and closes no
     * span.
     */
    override fun logFlowResult(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    ) = Unit

    override fun logLoginClicked() = Unit
    override fun logSignUpProcess(action: String) = Unit
    override fun logStartedFlow(isSignup: Boolean, isSSOEnabled: Boolean) = Unit

    override fun logRefactoredLogin(isSSOLoginActivity: Boolean) = Unit
}
