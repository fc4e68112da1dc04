/*
 * Declares the tracing callbacks for one authentication run: a started call opens it, named steps
 * may be started and finished in between, and a finished call closes it with a result.
 */
package com.fenvevo.merchant.reader.identitylib.observability

interface LoginTracer {
    fun authenticationStarted(authType: AuthType)
    fun authenticationStepStarted(authStep: AuthStep)
    fun authenticationStepFinished(authStep: AuthStep, authResult: AuthResult)
    fun authenticationFinished(authResult: AuthResult)

    fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean)
    fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    )
}
