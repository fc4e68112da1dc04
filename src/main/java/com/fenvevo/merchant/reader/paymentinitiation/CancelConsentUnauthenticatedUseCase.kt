/*
 * Asks a backend endpoint to cancel a consent, identified by an interaction ID, and returns the
 * URL found in the reply. invoke chooses an endpoint from the current environment name and builds
 * a JSON POST. It runs the call synchronously on the IO dispatcher and reads data.url from the
 * response body. An unknown environment, an unsuccessful status, a missing body or any thrown
 * exception gives null rather than an error.
 */
package com.fenvevo.merchant.reader.paymentinitiation

import com.fenvevo.base.common.environment.EnvironmentHandler
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject
import unnamed.CommonUtils2

@Singleton
class CancelConsentUnauthenticatedUseCase @Inject constructor(
    private val okHttpClient: OkHttpClient,
    private val environmentHandler: EnvironmentHandler,
) {
    suspend operator fun invoke(
        interactionId: String,
    ): String? = withContext(Dispatchers.IO) {
        // An unrecognised environment name returns null here, before any request is built.
        val environmentUrl = getEnvUrl(environmentHandler.environmentName) ?: return@withContext null
        val okHttpRequest = buildRequest(environmentUrl, interactionId)

        try {
            val response = executeRequest(okHttpRequest)

            if (response.isSuccessful) {
                // A successful (2xx) reply with no body also gives null, through the safe call.
                response.body?.let { responseBody ->
                    extractBodyFromResponse(responseBody)
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun buildRequest(
        environmentUrl: String,
        interactionId: String,
    ): Request {
        // The body is a one-field object such as {"interactionId":"abc"}, sent as UTF-8 JSON.
        val requestBody = JSONObject().put("interactionId", interactionId).toString()
            .toRequestBody(MEDIA_TYPE.toMediaType())

        return Request.Builder()
            .url(environmentUrl)
            .method("POST", requestBody)
            .build()
    }

    private fun executeRequest(request: Request): Response {
        return okHttpClient.newCall(request).execute()
    }

    /**
     * Expects a body shaped like {"data":{"url":"..."}}. getJSONObject and getString throw if
     * either key is missing, and invoke turns that into null.
     */
    private fun extractBodyFromResponse(responseBody: ResponseBody): String {
        return JSONObject(responseBody.string())
            .getJSONObject("data")
            .getString("url")
    }

    /**
     * Only exact lowercase names match. For example, "Staging" falls to the else branch, is passed
     * to CommonUtils2.logErrorWithTag, and yields null.
     */
    private fun getEnvUrl(env: String): String? =
        when (env) {
            ENV_STAGING -> ENV_URL_STAGING
            ENV_THETA -> ENV_URL_THETA
            ENV_PROD -> ENV_URL_PROD
            else -> {
                CommonUtils2.logErrorWithTag(
                    "getEnvUrl",
                    "No url environment found for the: $env"
                )
                null
            }
        }

    companion object {
        private const val MEDIA_TYPE = "application/json; charset=utf-8"

        private const val ENV_STAGING = "staging"
        private const val ENV_THETA = "theta"
        private const val ENV_PROD = "production"

        private const val ENV_URL_PROD = "https://api.prod.sumup-bank.info/api/br-open-banking/cancel"
        private const val ENV_URL_STAGING = "https://api.stage.sumup-bank.info/api/br-open-banking/cancel"
        private const val ENV_URL_THETA = "https://api.dev.sumup-bank.info/api/br-open-banking/cancel"
    }
}
