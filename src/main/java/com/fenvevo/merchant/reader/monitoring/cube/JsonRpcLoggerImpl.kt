/*
 * Reports the outcome of JSON-RPC calls made to the cube API as both a metric and an event. A call
 * whose URL does not start with the environment's triangle API URL is dropped before any other
 * work. logCubeResultFromJsonResponse pulls an error code out of the response body and hands it to
 * logCubeResult. logCubeResult decides success, builds one parameter map, and sends it first to
 * the metric logger and then to the event logger. The event level follows the success flag.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import com.google.gson.Gson
import com.fenvevo.base.analytics.observability.observabilityStringValueOrEmpty
import com.fenvevo.base.common.environment.EnvironmentHandler
import com.fenvevo.merchant.reader.di.dagger.qualifiers.LegacyJavaCompatGson
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle
import com.fenvevo.merchant.reader.serverdriven.model.Error
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.tracking.event.LogEvent
import com.fenvevo.observabilitylib.tracking.event.LogLevel
import com.fenvevo.observabilitylib.tracking.metric.LogMetric
import java.net.HttpURLConnection
import javax.inject.Inject
import org.json.JSONObject

class JsonRpcLoggerImpl @Inject constructor(
    @CubeObservability private val observabilityProvider: ObservabilityProvider,
    private val identityAuthLoginToggle: IdentityAuthLoginToggle,
    @LegacyJavaCompatGson private val gson: Gson,
    private val environmentHandler: EnvironmentHandler,
) : JsonRpcLogger {

    /**
     * Returns `true` if the given API URL starts with the CUBE API URL otherwise `false`.
     */
    private fun shouldLogCubeCallResult(url: String): Boolean =
        url.startsWith(environmentHandler.apiTriangleUrl)

    override fun logCubeResult(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception?>?,
        errorReason: Int?,
    ) {
        // The URL check happens here as well because callers can reach logCubeResult directly, not
        // only through the JSON variant.
        if (!shouldLogCubeCallResult(apiUrl)) {
            return
        }

        // All three conditions must hold. For example, a 200 response whose body carried an error
        // code is logged as a failure at ERROR level.
        val isSuccessful = httpResponseCode == HttpURLConnection.HTTP_OK &&
            errorDomain == null &&
            errorReason == null

        // Null values become empty parameters through observabilityStringValueOrEmpty, so every
        // key appears in each log. optString gives an empty string when the request has no method
        // field.
        val parameters = mapOf(
            CubeCallResultLogKeys.LOG_KEY_METHOD to
                jsonRequest.optString(CubeCallResultLogKeys.LOG_KEY_METHOD)
                    .observabilityStringValueOrEmpty(),
            CubeCallResultLogKeys.LOG_KEY_SUCCESS to
                LogParameterValue.BooleanLiteral(isSuccessful),
            CubeCallResultLogKeys.LOG_KEY_HTTP_STATUS_CODE to
                httpResponseCode?.toString().observabilityStringValueOrEmpty(),
            CubeCallResultLogKeys.LOG_KEY_ERROR_DOMAIN to
                errorDomain?.simpleName.observabilityStringValueOrEmpty(),
            CubeCallResultLogKeys.LOG_KEY_ERROR_REASON to
                errorReason?.toString().observabilityStringValueOrEmpty(),
            CubeCallResultLogKeys.LOG_KEY_LOGIN_VERSION to
                LogParameterValue.StringLiteral(
                    if (identityAuthLoginToggle.isEnabled) {
                        // When the identity auth login toggle is on, the value is app_auth;
                        // otherwise it is cube.
                        CubeCallResultLogKeys.LOGIN_TYPE_AUTH
                    } else {
                        CubeCallResultLogKeys.LOGIN_TYPE_CUBE
                    },
                ),
        )

        // The metric and the event receive the same map, so both carry identical parameters.
        observabilityProvider.metricLogger.logMetricSupport(
            LogMetric(
                name = CubeCallResultLogKeys.LOG_NAME_CUBE_CALL_RESULT_KEY,
                parameters = parameters,
            ),
        )

        observabilityProvider.eventLogger.logEventSupport(
            LogEvent(
                name = CubeCallResultLogKeys.LOG_NAME_CUBE_CALL_RESULT_KEY,
                parameters = parameters,
                level = if (isSuccessful) LogLevel.INFO else LogLevel.ERROR,
            ),
        )
    }

    override fun logCubeResultFromJsonResponse(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception?>?,
        jsonResponse: JSONObject?,
    ) {
        if (!shouldLogCubeCallResult(apiUrl)) {
            return
        }

        // The body is parsed only when the response has an error member. Through runCatching, a
        // parse failure, including an error value that is not a JSON object, gives a null reason
        // instead of throwing.
        val errorReason = if (jsonResponse != null && jsonResponse.has("error")) {
            runCatching {
                gson.fromJson(
                    jsonResponse
                        .getJSONObject("error")
                        .toString(),
                    Error::class.java,
                ).code
            }.getOrNull()
        } else {
            null
        }

        // The URL check runs again inside logCubeResult; this second check always passes here.
        logCubeResult(apiUrl, httpResponseCode, jsonRequest, errorDomain, errorReason)
    }
}
