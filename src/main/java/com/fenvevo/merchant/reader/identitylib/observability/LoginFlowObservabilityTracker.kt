/*
 * Implements LoginFlowTracker by turning each login, signup and migration callback into a
 * parameter map. That map is sent as an INFO event and then as a metric under a flow name:
 * login_flow, signup_flow, preauth_flow or login_refactor. Lifecycle callbacks (flow start and
 * finish, cancellation, App Auth step, auto-login) first notify the injected LoginTracer, and some
 * of them only do that. The class keeps no fields of its own beyond its two dependencies. Every
 * call builds a fresh HashMap, so calls do not share parameters.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Observability tracker for the main login (app) flow, supporting both SSO and in-app sign-in flows.
 *
 * Responsible for logging login/signup lifecycle events, user actions, and error tracing.
 */
@Singleton
internal class LoginFlowObservabilityTracker @Inject constructor(
    private val observabilityProvider: ObservabilityProvider,
    private val loginTracer: LoginTracer,
) : LoginFlowTracker {

    /**
     * Called to log an action of the SSO signup process.
     */
    override fun logSignUpProcess(action: String) {
        // The same map is handed to both the event and the metric. auth_type is always sso here,
        // whatever action is passed.
        val params: MutableMap<String, LogParameterValue> = HashMap()

        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(action)
        params[LoginFlowLogKeys.KEY_AUTH_TYPE] = LogParameterValue.StringLiteral(LoginFlowLogKeys.AUTH_TYPE_SSO)

        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.SIGNUP_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.SIGNUP_FLOW, params))
    }

    /**
     * Called when SSO signup process is cancelled by user. Captures cancellation event in
     * analytics.
     */
    override fun logSSOSignupFlowCancel(errorCode: Int, errorDescription: String?) {
        // The tracer is marked CANCELLED before any logging, so the cancellation is traced even
        // though no event type differs from a normal signup action.
        loginTracer.authenticationFinished(AuthResult.CANCELLED)

        val params: MutableMap<String, LogParameterValue> = HashMap()

        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_AUTH_CANCELED)
        // The numeric code is sent as text, so 401 becomes "401".
        params[LoginFlowLogKeys.ACTION_AUTH_ERROR_CODE] = LogParameterValue.StringLiteral(errorCode.toString())
        // A null description becomes an empty string, so the error_description key is always
        // present.
        params[LoginFlowLogKeys.ACTION_AUTH_ERROR_DESCRIPTION] = LogParameterValue.StringLiteral(errorDescription ?: "")

        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.SIGNUP_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.SIGNUP_FLOW, params))
    }

    /**
     * Called when the SSO login process is cancelled by the user. Captures cancellation event in
     * analytics.
     */
    override fun logSSOLoginFlowCancel() {
        // Unlike the signup cancel path, this sends only the action, with no error code or
        // description, under login_flow.
        loginTracer.authenticationFinished(AuthResult.CANCELLED)

        val params: MutableMap<String, LogParameterValue> = HashMap()

        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_AUTH_CANCELED)

        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.LOGIN_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.LOGIN_FLOW, params))
    }

    /**
     * Called when the user clicks the login button.
     */
    override fun logLoginClicked() {
        // Fixed to the non-signup, in-app case: flow login_flow, action login_clicked, auth_type
        // in_app.
        logButtonClicked(false, false)
    }

    /**
     * Called when a flow (login or signup) is presented to the user.
     */
    override fun logPresentedFlow(isSignup: Boolean, isSSOEnabled: Boolean) {
        // Example: isSignup false and isSSOEnabled true give flow login_flow, view login and
        // auth_type sso, with action present.
        val flow = if (isSignup) LoginFlowLogKeys.SIGNUP_FLOW else LoginFlowLogKeys.LOGIN_FLOW
        val params: MutableMap<String, LogParameterValue> = HashMap()
        val view = if (isSignup) LoginFlowLogKeys.VIEW_SIGNUP else LoginFlowLogKeys.VIEW_LOGIN
        val authType = if (isSSOEnabled) LoginFlowLogKeys.AUTH_TYPE_SSO else LoginFlowLogKeys.AUTH_TYPE_IN_APP

        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_PRESENT)
        params[LoginFlowLogKeys.KEY_VIEW] = LogParameterValue.StringLiteral(view)
        params[LoginFlowLogKeys.KEY_AUTH_TYPE] = LogParameterValue.StringLiteral(authType)

        observabilityProvider.eventLogger.logEventSupport(LogEvent(flow, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(flow, params))
    }

    /**
     * Called when the user clicks on the login or signup button.
     */
    override fun logButtonClicked(isSignup: Boolean, isSSOEnabled: Boolean) {
        val params: MutableMap<String, LogParameterValue> = HashMap()

        // Flow and action both follow isSignup. For example, true and false give signup_flow with
        // signup_clicked and auth_type in_app.
        val flow = if (isSignup) LoginFlowLogKeys.SIGNUP_FLOW else LoginFlowLogKeys.LOGIN_FLOW
        val action = if (isSignup) {
            LoginFlowLogKeys.ACTION_SIGNUP_CLICKED
        } else {
            LoginFlowLogKeys.ACTION_LOGIN_CLICKED
        }
        val authType = if (isSSOEnabled) LoginFlowLogKeys.AUTH_TYPE_SSO else LoginFlowLogKeys.AUTH_TYPE_IN_APP

        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(action)
        params[LoginFlowLogKeys.KEY_AUTH_TYPE] = LogParameterValue.StringLiteral(authType)

        observabilityProvider.eventLogger.logEventSupport(LogEvent(flow, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(flow, params))
    }

    /**
     * Called when the login or signup flow has started.
     */
    override fun logStartedFlow(isSignup: Boolean, isSSOEnabled: Boolean) {
        // The tracer learns of the start before any click or presentation event is logged.
        loginTracer.authenticationFlowStarted(
            isSignup = isSignup,
            isSSO = isSSOEnabled,
        )

        // No click event is logged only for an in-app login (both false). The other three
        // combinations log a click event and then the presentation event.
        if (isSignup || isSSOEnabled) {
            logButtonClicked(isSignup, isSSOEnabled)
        }
        logPresentedFlow(isSignup, isSSOEnabled)
    }

    /**
     * Called to log the result/outcome of the login or signup flow.
     */
    override fun logFlowResult(isSignup: Boolean, isSSOEnabled: Boolean, error: Throwable?, isAutoLogin: Boolean) {
        // The error and isAutoLogin reach the tracer. isAutoLogin is not added to the logged
        // parameters.
        loginTracer.authenticationFlowFinished(
            isSignup = isSignup,
            isSSO = isSSOEnabled,
            error = error,
            isAutoLogin = isAutoLogin,
        )

        val flow = if (isSignup) LoginFlowLogKeys.SIGNUP_FLOW else LoginFlowLogKeys.LOGIN_FLOW
        val params: MutableMap<String, LogParameterValue> = HashMap()
        val authType = if (isSSOEnabled) LoginFlowLogKeys.AUTH_TYPE_SSO else LoginFlowLogKeys.AUTH_TYPE_IN_APP

        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_AUTH_FINISHED)
        params[LoginFlowLogKeys.KEY_AUTH_TYPE] = LogParameterValue.StringLiteral(authType)
        // error.message may be null, and toString then yields the text "null". The event stays at
        // INFO level even when an error is present.
        if (error != null) {
            params[LoginFlowLogKeys.KEY_ERROR] = LogParameterValue.StringLiteral(error.message.toString())
        }

        observabilityProvider.eventLogger.logEventSupport(LogEvent(flow, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(flow, params))
    }

    /**
     * Called when the user is presented with the complete profile screen (new user).
     */
    override fun logCompleteProfilePresentation(isSignup: Boolean, isSSOEnabled: Boolean) {
        // The view is always complete_profile. Only the flow name and auth_type change with the
        // flags.
        val params: MutableMap<String, LogParameterValue> = HashMap()
        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_PRESENT)
        params[LoginFlowLogKeys.KEY_VIEW] =
            LogParameterValue.StringLiteral(LoginFlowLogKeys.VIEW_COMPLETE_PROFILE)
        params[LoginFlowLogKeys.KEY_AUTH_TYPE] =
            LogParameterValue.StringLiteral(if (isSSOEnabled) LoginFlowLogKeys.AUTH_TYPE_SSO else LoginFlowLogKeys.AUTH_TYPE_IN_APP)

        val flow = if (isSignup) LoginFlowLogKeys.SIGNUP_FLOW else LoginFlowLogKeys.LOGIN_FLOW

        observabilityProvider.eventLogger.logEventSupport(LogEvent(flow, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(flow, params))
    }

    /**
     * Called after the user successfully authenticates to the main screen.
     */
    override fun logMainScreenPresentation(isSignup: Boolean, isSSOEnabled: Boolean, isAutoLogin: Boolean) {
        val params: MutableMap<String, LogParameterValue> = HashMap()
        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_PRESENT)
        params[LoginFlowLogKeys.KEY_VIEW] =
            LogParameterValue.StringLiteral(LoginFlowLogKeys.VIEW_MAIN)
        params[LoginFlowLogKeys.KEY_AUTH_TYPE] =
            LogParameterValue.StringLiteral(if (isSSOEnabled) LoginFlowLogKeys.AUTH_TYPE_SSO else LoginFlowLogKeys.AUTH_TYPE_IN_APP)

        // The auto_login flag is added only for the login flow; for signup, isAutoLogin is
        // ignored.
        val flow = if (isSignup) {
            LoginFlowLogKeys.SIGNUP_FLOW
        } else {
            params[LoginFlowLogKeys.LOG_AUTO_LOGIN] = LogParameterValue.BooleanLiteral(isAutoLogin)
            LoginFlowLogKeys.LOGIN_FLOW
        }

        observabilityProvider.eventLogger.logEventSupport(LogEvent(flow, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(flow, params))
    }

    /**
     * Called when the preauth/migration flow starts.
     */
    override fun logMigrationStarted() {
        // Migration events carry no auth_type or view here, only the start action.
        val params: MutableMap<String, LogParameterValue> = HashMap()
        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_START)
        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.MIGRATION_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.MIGRATION_FLOW, params))
    }

    /**
     * Called when the preauth/migration main screen is presented.
     */
    override fun logMigrationMainScreenPresented() {
        val params: MutableMap<String, LogParameterValue> = HashMap()
        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_PRESENT)
        params[LoginFlowLogKeys.KEY_VIEW] = LogParameterValue.StringLiteral(LoginFlowLogKeys.VIEW_MAIN)
        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.MIGRATION_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.MIGRATION_FLOW, params))
    }

    /**
     * Called when the preauth page is shown.
     */
    override fun logMigrationPreAuthPagePresented() {
        val params: MutableMap<String, LogParameterValue> = HashMap()
        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_PRESENT)
        params[LoginFlowLogKeys.KEY_VIEW] = LogParameterValue.StringLiteral(LoginFlowLogKeys.VIEW_PRE_AUTH)
        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.MIGRATION_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.MIGRATION_FLOW, params))
    }

    /**
     * Called to log the migration process result, including which step/error it was successful or
     * not.
     */
    override fun logMigrationResult(isSucceeded: Boolean, failedStep: String?, errorReason: String?) {
        val params: MutableMap<String, LogParameterValue> = HashMap()

        // On failure, null step or reason values become empty strings, so both keys are always
        // present when success is false.
        if (isSucceeded) {
            params[LoginFlowLogKeys.LOG_SUCCESS] = LogParameterValue.BooleanLiteral(true)
        } else {
            params[LoginFlowLogKeys.LOG_SUCCESS] = LogParameterValue.BooleanLiteral(false)
            params[LoginFlowLogKeys.LOG_FAILED_STEP] = LogParameterValue.StringLiteral(failedStep ?: "")
            params[LoginFlowLogKeys.LOG_ERROR_REASON] = LogParameterValue.StringLiteral(errorReason ?: "")
        }

        // These two keys are added on both outcomes, so every migration result also looks like a
        // main-view presentation.
        params[LoginFlowLogKeys.KEY_ACTION] = LogParameterValue.StringLiteral(LoginFlowLogKeys.ACTION_PRESENT)
        params[LoginFlowLogKeys.KEY_VIEW] = LogParameterValue.StringLiteral(LoginFlowLogKeys.VIEW_MAIN)

        observabilityProvider.eventLogger.logEventSupport(LogEvent(LoginFlowLogKeys.MIGRATION_FLOW, params, LogLevel.INFO))
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.MIGRATION_FLOW, params))
    }

    /**
     * Called after App Auth login flow finishes with a success/failure state.
     */
    override fun appAuthLoginFinished(isError: Boolean) {
        // This only reaches the tracer, and no event or metric is sent. isError false maps to
        // SUCCESS, true to ERROR, for the CUBE step.
        loginTracer.authenticationStepFinished(
            authStep = AuthStep.CUBE,
            result = if (!isError) AuthResult.SUCCESS else AuthResult.ERROR,
        )
    }

    /**
     * Called when App Auth login starts.
     */
    override fun appAuthLoginStarted() {
        // This only reaches the tracer, opening the CUBE step that appAuthLoginFinished later
        // closes.
        loginTracer.authenticationStepStarted(authStep = AuthStep.CUBE)
    }

    /**
     * Called at the beginning of the auto-login sequence.
     */
    override fun autoLoginStarted() {
        // This only reaches the tracer. Nothing is logged to the observability provider.
        loginTracer.authenticationStarted(authType = AuthType.AUTO_LOGIN)
    }

    /**
     * Called to log whether the refactored login is used.
     */
    override fun logRefactoredLogin(isSSOLoginActivity: Boolean) {
        val params: MutableMap<String, LogParameterValue> = HashMap()

        // The value logged under is_refactored_login is isSSOLoginActivity as passed.
        params[LoginFlowLogKeys.KEY_IS_REFACTORED_LOGIN] = LogParameterValue.BooleanLiteral(isSSOLoginActivity)

        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                LoginFlowLogKeys.LOGIN_REFACTOR,
                params,
                LogLevel.INFO,
            ),
        )
        observabilityProvider.metricLogger.logMetricSupport(LogMetric(LoginFlowLogKeys.LOGIN_REFACTOR, params))
    }
}
