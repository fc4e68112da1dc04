/*
 * Implements LoginTracer with every callback returning Unit. No spans are created, nothing is
 * activated for network tracing, and no state is kept between started and finished calls.
 */
package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.merchant.reader.identitylib.observability.AuthResult
import com.fenvevo.merchant.reader.identitylib.observability.AuthStep
import com.fenvevo.merchant.reader.identitylib.observability.AuthType
import com.fenvevo.merchant.reader.identitylib.observability.LoginTracer
import javax.inject.Inject

class StubLoginTracer @Inject constructor() : LoginTracer {
    override fun authenticationStarted(authType: AuthType) = Unit
    override fun authenticationStepStarted(authStep: AuthStep) = Unit
    override fun authenticationStepFinished(authStep: AuthStep, authResult: AuthResult) = Unit
    override fun authenticationFinished(authResult: AuthResult) = Unit
    /**
     * The flow methods do not forward to the single-step methods as LoginTracerImpl does; each one
     * is empty on its own.
     */
    override fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean) = Unit
    override fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    ) = Unit

}
