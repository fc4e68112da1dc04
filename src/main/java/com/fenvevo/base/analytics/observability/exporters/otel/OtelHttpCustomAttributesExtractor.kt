/*
 * Adds custom attributes to HTTP spans. On start it copies the mapper's attributes. For URLs that
 * appear to carry an OTP, it also overwrites the URL attribute with the part before the query
 * string. On end it serializes the request body, and when both that body and a peeked copy of the
 * response body contain "jsonrpc", it parses them with Gson. It then records the JSON-RPC system,
 * method, version and request id, plus any error code and message. runCatching swallows every
 * failure in the end step, so a malformed body only leaves attributes unset.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.google.gson.Gson
import com.google.gson.JsonObject

import io.opentelemetry.context.Context
import io.opentelemetry.instrumentation.api.instrumenter.AttributesExtractor
import io.opentelemetry.semconv.SemanticAttributes

import javax.inject.Inject

import unnamed.ContentBuffer
import okhttp3.Request
import unnamed.HttpResponse
import io.opentelemetry.api.common.AttributesBuilder

class OtelHttpCustomAttributesExtractor @Inject constructor(
    private val otelNetworkAttributesMapper: OtelNetworkAttributesMapper,
    private val gson: Gson,
) : AttributesExtractor<Request, HttpResponse> {
    override fun onStart(
        attributes: AttributesBuilder,
        parentContext: Context,
        request: Request,
    ) {
        // base custom attributes
        otelNetworkAttributesMapper.fromModifiersToAttributes()
            ?.forEach { key, value -> attributes.put(key, value) }

        // special case when the url includes an otp in its query params:
        // remove the query params from the url
        val requestUrl = request.url.urlString
        // The check is a plain substring test on the whole URL. Example: "/login?otp=1234" becomes
        // "/login", and "/otp_check?a=1" becomes "/otp_check" because the path contains "otp_". A
        // matching URL with no "?" is kept whole by substringBefore.
        if (requestUrl.contains("otp=") || requestUrl.contains("otp_")) {
            val cleanRequestUrl = requestUrl.substringBefore("?")
            attributes.put(SemanticAttributes.HTTP_URL, cleanRequestUrl)
        }
    }

    override fun onEnd(
        attributes: AttributesBuilder,
        context: Context,
        request: Request,
        response: HttpResponse?,
        error: Throwable?,
    ) {
        // An exception part-way through leaves in place the attributes already put before it.
        runCatching {
            val buffer = ContentBuffer()
            // A null body leaves the buffer empty, so the jsonrpc check below fails and nothing is
            // added.
            request.body?.writeTo(buffer)
            val requestBodyString = buffer.readUtf8()
            // Any body that merely contains the text "jsonrpc" reaches fromJson. A non-JSON body
            // then throws, and runCatching absorbs it.
            if (requestBodyString.contains("jsonrpc")) {
                val jsonRequestBody = gson.fromJson(requestBodyString, JsonObject::class.java)
                // Reading a peeked copy leaves the original body for the caller.
                val jsonResponseBody: JsonObject? =
                    response?.peekBody(Long.MAX_VALUE)?.string()?.let { responseBody ->
                        if (responseBody.contains("jsonrpc")) responseBody else null // partial strict check
                    }?.let {
                        gson.fromJson(it, JsonObject::class.java)
                    }
                // Attributes are added only when the response also passed the jsonrpc check and
                // parsed. A request-only match adds nothing.
                if (jsonResponseBody != null) {
                    attributes.put(SemanticAttributes.RPC_SYSTEM, "jsonrpc")
                    // The method and id come from the request body, and the version from the
                    // response. Example: a request with "method":"getX" and "id":7 gives the
                    // method getX and the id "7".
                    attributes.put(SemanticAttributes.RPC_METHOD, jsonRequestBody.optString("method"))
                    attributes.put(SemanticAttributes.RPC_JSONRPC_VERSION, jsonResponseBody.optString("jsonrpc"))
                    attributes.put(SemanticAttributes.RPC_JSONRPC_REQUEST_ID, jsonRequestBody.optString("id"))
                    // A missing "error" member gives null and adds nothing. A non-object value
                    // such as JSON null makes asJsonObject throw, and runCatching absorbs it.
                    jsonResponseBody.get("error")?.asJsonObject?.let {
                        attributes.put(SemanticAttributes.RPC_JSONRPC_ERROR_CODE, it.optLong("code"))
                        attributes.put(SemanticAttributes.RPC_JSONRPC_ERROR_MESSAGE, it.optString("message"))
                    }
                }
            }
        }
    }

    // private helpers

    private fun JsonObject.optString(name: String) = this.get(name)?.asString.orEmpty()

    /**
     * A missing member gives 0L. A present value that is not numeric throws from asLong. The
     * sibling optString instead gives an empty string for a missing member.
     */
    @Suppress("SameParameterValue")
    private fun JsonObject.optLong(name: String) = this.get(name)?.asLong ?: 0L
}
