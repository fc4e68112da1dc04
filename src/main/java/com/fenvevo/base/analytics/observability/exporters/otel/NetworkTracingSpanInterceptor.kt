/*
 * Intercepts outgoing HTTP calls and adds trace context when the controller's active span has an
 * OpenTelemetry third-party span. It first stores that span in a copy of the current context. The
 * SDK's text-map propagator then writes the trace headers onto a new request builder through
 * textMapSetter. The context is attached to the holder's storage before the rebuilt request
 * proceeds. Any exception in this tracing step is logged through the health-qualified
 * observability provider, and the original request is sent unchanged.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.base.analytics.observability.domain.AppObservabilityHealthObservability
import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController
import com.fenvevo.observabilitylib.ObservabilityProvider
import com.fenvevo.observabilitylib.core.LogParameterValue
import com.fenvevo.observabilitylib.instrumentation.span.OtelThirdPartySpan
import com.fenvevo.observabilitylib.tracking.exception.LogException

import io.opentelemetry.context.Context
import io.opentelemetry.sdk.OpenTelemetrySdk

import javax.inject.Inject

import okhttp3.Interceptor

import io.opentelemetry.context.propagation.TextMapSetter
import unnamed.ContextStorageHolder
import okhttp3.Request
import unnamed.HttpResponse
import unnamed.RealChain

class NetworkTracingSpanInterceptor @Inject constructor(
    private val networkTracingSpanController: NetworkTracingSpanController,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    @AppObservabilityHealthObservability
    private val observabilityProvider: ObservabilityProvider,
) : Interceptor {

    /**
     * Sets each propagated key and value as a header on the builder, replacing any value already
     * under that key. A null carrier is ignored.
     */
    private val textMapSetter = object : TextMapSetter<Request.Builder> {
        override fun set(carrier: Request.Builder?, key: String, value: String) {
            carrier?.header(key, value)
        }
    }

    /**
     * Example: if the active span's third-party spans include no OtelThirdPartySpan, the chain
     * yields null and the original request proceeds without trace headers.
     */
    override fun intercept(chain: Interceptor.Chain): HttpResponse {
        // The cast happens before the try block, so a chain that is not a RealChain throws here
        // and is not logged by the handler below.
        val realChain = chain as RealChain
        val request = realChain.request
        var tracedRequest: Request? = null
        try {
            // Only the first OpenTelemetry third-party span of the active span is used; any null
            // step leaves tracedRequest null.
            tracedRequest = networkTracingSpanController.activeSpan()
                ?.getThirdPartySpans()
                ?.filterIsInstance<OtelThirdPartySpan>()
                ?.firstOrNull()
                ?.getSpan()
                ?.let { span ->
                    val spanContext = span.storeInContext(Context.current())
                    // The incoming request is never modified; headers go onto a new builder made
                    // from it.
                    val requestBuilder = request.newBuilder()
                    // With a null SDK, propagator chain or text-map propagator, no headers are
                    // injected. The rebuilt request is still used and the context is still
                    // attached.
                    openTelemetrySdk?.getPropagators()?.getTextMapPropagator()
                        ?.inject(
                            spanContext,
                            requestBuilder,
                            textMapSetter,
                        )
                    // The attach comes before the traced request is returned, so it has already
                    // happened by the time proceed runs.
                    ContextStorageHolder.storage.attach(spanContext)
                    Request(requestBuilder)
                }
        } catch (e: Exception) {
            // Failures are only logged, after which the request is sent untraced; exceptions
            // thrown by proceed are not caught here.
            observabilityProvider.getExceptionLogger().logExceptionSupport(
                LogException(
                    "network_trace",
                    e,
                    mapOf(
                        "url" to LogParameterValue.StringLiteral(request.url.urlString),
                        "error" to LogParameterValue.StringLiteral(e.javaClass.simpleName),
                        "message" to LogParameterValue.StringLiteral(e.message ?: ""),
                    ),
                ),
            )
        }
        // without an active span, or when tracing fails, the original request goes through
        return realChain.proceed(tracedRequest ?: request)
    }
}
