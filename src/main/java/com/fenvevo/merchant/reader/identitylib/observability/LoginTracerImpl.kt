/*
 * Records an authentication as an outer tracing span with one child span per step, each created by
 * the observability tracer and activated on the network tracing controller. authenticationStarted
 * must run first, because steps take its span as their parent. Step spans stay stored by AuthStep
 * until they are finished, and authenticationFinished closes the outer span. The two flow methods
 * turn the sign-up, SSO and auto-login flags into these same calls.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.trace.Span
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class LoginTracerImpl @Inject constructor(
    private val observabilityProvider: ObservabilityProvider,
    private val networkTracingSpanController: NetworkTracingSpanController,
) : LoginTracer {

    /**
     * Outer span of the current run; it is null before authenticationStarted and again after
     * authenticationFinished.
     */
    private var authSpan: Span? = null
    /**
     * Open step spans, one per AuthStep; starting the same step again replaces its entry.
     */
    private val authStepSpans = mutableMapOf<AuthStep, Span>()

    override fun authenticationStarted(authType: AuthType) {
        val authSpan = observabilityProvider.tracer.createSpan("auth.${authType.typeName}")
        authSpan.start()
        networkTracingSpanController.activate(authSpan)

        this.authSpan = authSpan
    }

    override fun authenticationStepStarted(authStep: AuthStep) {
        // authSpan is passed as the second argument, so it is null when no run has started.
        val stepSpan = observabilityProvider.tracer.createSpan(authStep.stepName, authSpan)
        stepSpan.start()
        networkTracingSpanController.activate(stepSpan)

        authStepSpans[authStep] = stepSpan
    }

    override fun authenticationStepFinished(authStep: AuthStep, authResult: AuthResult) {
        // A step that was never started, or has already finished, has no entry and is ignored.
        authStepSpans[authStep]?.let { span ->
            span.endWithResult(authResult)
            authStepSpans.remove(authStep)
        }
    }

    override fun authenticationFinished(authResult: AuthResult) {
        // Only a cancellation ends and drops the open step spans, using the same result. For any
        // other result, step spans still in the map stay there.
        if (authResult == AuthResult.CANCELLED) {
            authStepSpans.forEach { (_, span) ->
                span.endWithResult(authResult)
            }
            authStepSpans.clear()
        }

        authSpan?.endWithResult(authResult)
        authSpan = null
    }

    /**
     * Attaches the result's statusCode as "status_code" before ending the span, then deactivates
     * it on the controller.
     */
    private fun Span.endWithResult(authResult: AuthResult) {
        parameters += mapOf(
            "status_code" to LogParameterValue.IntLiteral(authResult.statusCode),
        )
        end()
        networkTracingSpanController.deactivate(this)
    }

    /**
     * Sign-up opens only the outer span. Login also opens a step: SSO when SSO is enabled,
     * otherwise CUBE.
     */
    override fun authenticationFlowStarted(isSignup: Boolean, isSSOEnabled: Boolean) {
        authenticationStarted(
            authType = if (isSignup) {
                AuthType.SIGN_UP
            } else {
                AuthType.LOGIN
            },
        )

        if (!isSignup) {
            authenticationStepStarted(
                authStep = if (isSSOEnabled) {
                    AuthStep.SSO
                } else {
                    AuthStep.CUBE
                },
            )
        }
    }

    override fun authenticationFlowFinished(
        isSignup: Boolean,
        isSSOEnabled: Boolean,
        error: Throwable?,
        isAutoLogin: Boolean,
    ) {
        // Any non-null error counts as ERROR, so this path never reports a cancelled result.
        val authResult = if (error == null) AuthResult.SUCCESS else AuthResult.ERROR

        if (!isSignup) {
            authenticationStepFinished(
                authStep = if (isSSOEnabled && !isAutoLogin) AuthStep.SSO else AuthStep.CUBE,
                authResult = authResult,
            )
        }

        authenticationFinished(authResult)
    }
}
