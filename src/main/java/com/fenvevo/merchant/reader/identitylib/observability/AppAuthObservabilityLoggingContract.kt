/*
 * Turns authentication token-refresh results and unexpected errors into calls on the injected
 * ObservabilityProvider. Each refresh result is sent twice under the same name: once as a metric
 * and once as an event. The event repeats the metric parameters plus error details, and it is
 * logged at ERROR level whenever an error object is passed. The two logTokenRefreshResult
 * overloads differ only in how the failure is described: one takes a Throwable, the other takes a
 * TokenRefreshError and maps it to a fixed reason string. The provider is the only state the class
 * holds.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.exception.LogException
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import javax.inject.Inject
import unnamed.AuthObservabilityLogger
import unnamed.InvalidTokenError
import unnamed.NetworkError
import unnamed.OtherError
import unnamed.TokenRefreshError

class AppAuthObservabilityLoggingContract @Inject constructor(
    private val observabilityProvider: ObservabilityProvider,
) : AuthObservabilityLogger {

    /**
     * In this overload a failed refresh always reports error_type "invalid_token", whatever
     * errorDomain is. The log level depends on whether errorDomain is null, not on isSuccess.
     */
    override fun logTokenRefreshResult(isSuccess: Boolean, errorDomain: Throwable?) {
        val metricParams = mapOf(
            "success" to LogParameterValue.BooleanLiteral(isSuccess),
            "error_type" to if (isSuccess) LogParameterValue.Empty else LogParameterValue.StringLiteral("invalid_token"),
        )

        // Log metric
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "mobile_identity_token_refresh",
                parameters = metricParams,
            ),
        )

        // Log event
        val errorParameters = if (errorDomain != null) createErrorParameters(errorDomain) else null

        // Adding the maps keeps all metric keys and appends error_domain and error_reason only
        // when errorDomain is non-null. There are no shared keys, so nothing is overwritten.
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = "mobile_identity_token_refresh",
                parameters = metricParams + (errorParameters ?: emptyMap()),
                logLevel = if (errorDomain == null) LogLevel.INFO else LogLevel.ERROR,
            ),
        )
    }

    /**
     * error_domain comes from the class's toString, for example "class java.io.IOException".
     * error_reason comes from the cause's toString. A null cause goes through
     * observabilityStringValueOrEmpty.
     */
    private fun createErrorParameters(error: Throwable?): Map<String, LogParameterValue> = mapOf(
        "error_domain" to error?.javaClass?.toString().observabilityStringValueOrEmpty(),
        "error_reason" to error?.cause?.toString().observabilityStringValueOrEmpty(),
    )

    override fun logTokenRefreshResult(
        isSuccess: Boolean,
        tokenError: TokenRefreshError?,
    ) {
        // This is a when expression with no else branch, so it must cover null and every
        // TokenRefreshError case. A new case will not compile until it gets a branch and reason
        // string here.
        val errorReason = when (tokenError) {
            null -> "n/a"
            NetworkError -> "network"
            InvalidTokenError -> "invalid_token"
            OtherError -> "other"
        }
        // On success error_type is Empty even if tokenError is non-null. On failure it carries the
        // mapped reason, for example "network" for NetworkError.
        val metricParams = mapOf(
            "success" to LogParameterValue.BooleanLiteral(isSuccess),
            "error_type" to if (isSuccess) LogParameterValue.Empty else LogParameterValue.StringLiteral(errorReason),
        )

        // Log metric
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = "mobile_identity_token_refresh",
                parameters = metricParams,
            ),
        )

        // Log event
        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = "mobile_identity_token_refresh",
                parameters = metricParams + mapOf("reason" to tokenError?.message.observabilityStringValueOrEmpty()),
                logLevel = if (tokenError == null) LogLevel.INFO else LogLevel.ERROR,
            ),
        )
    }

    /**
     * The name and throwable go to the exception logger unchanged. No metric or event is sent.
     */
    override fun logUnexpectedError(name: String, throwable: Throwable) {
        observabilityProvider.exceptionLogger.logExceptionSupport(
            LogException(name = name, throwable = throwable),
        )
    }
}
