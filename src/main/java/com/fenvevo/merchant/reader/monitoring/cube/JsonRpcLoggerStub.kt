/*
 * A JsonRpcLogger that does nothing: both methods ignore their arguments and return Unit, so no
 * result is logged. HiltCubeMonitoringModule binds JsonRpcLoggerImpl rather than this class.
 */
package com.fenvevo.merchant.reader.monitoring.cube

import javax.inject.Inject
import org.json.JSONObject

class JsonRpcLoggerStub @Inject constructor() : JsonRpcLogger {
    override fun logCubeResult(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception?>?,
        errorReason: Int?,
    ) = Unit

    override fun logCubeResultFromJsonResponse(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception?>?,
        jsonResponse: JSONObject?,
    ) = Unit
}
