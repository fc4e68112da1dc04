/*
 * Callbacks that report the signup, sign-in, screen, migration and App Auth milestones of login.
 * Callers invoke them as each milestone happens. Default arguments let callers omit the error
 * details: error defaults to null, and so do failedStep and errorReason.
 */
package com.fenvevo.merchant.reader.identitylib.observability

interface LoginFlowTracker {

    // Sign up
    fun logSignUpProcess(action: String)

    fun logSSOSignupFlowCancel(errorCode: Int, errorDescription: String?)

    // Sign in
    fun logSSOLoginFlowCancel()

    fun logLoginClicked()

    fun logPresentedFlow(isSignup: Boolean, isSSOEnabled: Boolean)

    fun logButtonClicked(isSignup: Boolean, isSSOEnabled: Boolean)

    // Flow lifecycle
    fun logStartedFlow(isSignup: Boolean, isSSOEnabled: Boolean)

    /**
     * error has a default of null, but isAutoLogin comes after it with no default. A caller that
     * leaves out error must therefore name the isAutoLogin argument.
     */
    fun logFlowResult(isSignup: Boolean, isSSOEnabled: Boolean, error: Throwable? = null, isAutoLogin: Boolean)

    // Screens
    fun logCompleteProfilePresentation(isSignup: Boolean, isSSOEnabled: Boolean)

    fun logMainScreenPresentation(isSignup: Boolean, isSSOEnabled: Boolean, isAutoLogin: Boolean)

    // Migration
    fun logMigrationStarted()

    fun logMigrationMainScreenPresented()

    fun logMigrationPreAuthPagePresented()

    /**
     * Successful results can be reported with just isSucceeded; the failure details default to
     * null.
     */
    fun logMigrationResult(isSucceeded: Boolean, failedStep: String? = null, errorReason: String? = null)

    // App Auth events
    fun appAuthLoginFinished(isError: Boolean)

    fun appAuthLoginStarted()

    fun autoLoginStarted()

    fun logRefactoredLogin(isSSOLoginActivity: Boolean)
}
