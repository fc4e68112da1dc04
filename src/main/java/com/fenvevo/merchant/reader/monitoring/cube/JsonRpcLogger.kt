package com.fenvevo.merchant.reader.monitoring.cube

import org.json.JSONObject

/**
 * Exposes logging capabilities for JSON RPC requests.
 */
interface JsonRpcLogger {

    /**
     * Logs cube call result.
     *
     * @param apiUrl API URL of a request.
     * @param httpResponseCode HTTP response code if available otherwise `null`.
     * @param jsonRequest JSON request.
     * @param errorDomain Error class if available otherwise `null`.
     * @param errorReason Error reason if available otherwise `null`.
     */
    fun logCubeResult(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception?>?,
        errorReason: Int?,
    )

    /**
     * Logs cube call result from JSON response.
     *
     * @param apiUrl API URL of a request.
     * @param httpResponseCode HTTP response code if available otherwise `null`.
     * @param jsonRequest JSON request.
     * @param errorDomain Error class if available otherwise `null`.
     * @param jsonResponse JSON response if available otherwise `null`.
     */
    fun logCubeResultFromJsonResponse(
        apiUrl: String,
        httpResponseCode: Int?,
        jsonRequest: JSONObject,
        errorDomain: Class<out Exception?>?,
        jsonResponse: JSONObject?,
    )
}
