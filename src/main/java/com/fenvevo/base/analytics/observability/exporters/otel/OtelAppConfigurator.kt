/*
 * Builds an OpenTelemetry SDK and registers it globally when the "open_telemetry_enabled" remote
 * flag is on; otherwise it returns null. The SDK propagates W3C trace context. Its tracer provider
 * routes spans through a DebuggableSpanProcessor wrapping a batch processor, which feeds a
 * DebuggableSpanExporter around an OTLP HTTP exporter. That exporter posts to the environment's
 * collector URL plus the traces path and sends an Authorization header built from a remote-config
 * value.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanExporter
import com.fenvevo.base.analytics.observability.exporters.otel.signal.DebuggableSpanProcessor
import com.fenvevo.base.common.environment.EnvironmentHandler

import io.opentelemetry.context.propagation.ContextPropagators
import io.opentelemetry.exporter.otlp.http.trace.OtlpHttpSpanExporter
import io.opentelemetry.sdk.OpenTelemetrySdk
import io.opentelemetry.sdk.OpenTelemetrySdkBuilder
import io.opentelemetry.sdk.trace.SdkTracerProvider
import io.opentelemetry.sdk.trace.export.BatchSpanProcessor

import javax.inject.Inject

import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator

class OtelAppConfigurator @Inject constructor(
    private val environmentHandler: EnvironmentHandler,
    private val remoteConfig: RemoteConfig,
) : OtelConfigurator {
    /**
     * The credential comes from cachedStringForIdentifier and is placed after the "Basic " prefix
     * without further encoding.
     */
    private fun getOtelAuthHeader(): String =
        "$OTEL_COLLECTOR_AUTH_VALUE_PREFIX${remoteConfig.cachedStringForIdentifier(
            OTEL_FIREBASE_AUTH_HEADER,
        )}"

    /**
     * Only the W3C trace-context propagator is registered, so header injection writes only that
     * format's headers.
     */
    private fun setContextPropagator(builder: OpenTelemetrySdkBuilder) {
        builder.setPropagators(
            ContextPropagators.create(
                W3CTraceContextPropagator.instance,
            ),
        )
    }

    /**
     * The header and endpoint are read once, when the exporter is built, so later remote-config or
     * environment changes do not reach this SDK. Example: a collector URL "<base>" gives the
     * endpoint "<base>/v1/traces".
     */
    private fun setTracerProvider(builder: OpenTelemetrySdkBuilder) {
        builder.setTracerProvider(
            SdkTracerProvider
                .builder()
                .addSpanProcessor(
                    DebuggableSpanProcessor(
                        BatchSpanProcessor.builder(
                            DebuggableSpanExporter(
                                OtlpHttpSpanExporter
                                    .builder()
                                    .addHeader(
                                        OTEL_COLLECTOR_AUTH_HEADER_NAME,
                                        getOtelAuthHeader(),
                                    ).setEndpoint(
                                        "${environmentHandler.getOtelCollectorUrl()}/$OTEL_COLLECTOR_ENDPOINT_PATH",
                                    ).build(),
                            ),
                        ).build(),
                    ),
                ).build(),
        )
    }

    /**
     * Each call made with the flag on builds a new SDK and registers it globally. The
     * OpenTelemetry API throws IllegalStateException if a global instance is already set in the
     * process.
     */
    override fun getOtelSDK(): OpenTelemetrySdk? {
        return if (remoteConfig.boolForIdentifier("open_telemetry_enabled")) {
            val builder = OpenTelemetrySdk.builder()
            // Propagators and the tracer provider must be set on the builder before
            // buildAndRegisterGlobal, because the built SDK takes them from the builder.
            setContextPropagator(builder)
            setTracerProvider(builder)
            builder.buildAndRegisterGlobal()
        } else {
            null
        }
    }

    /**
     * These hold the remote-config key for the collector credential, the collector's traces path,
     * and the auth header name and scheme prefix.
     */
    companion object {
        private const val OTEL_FIREBASE_AUTH_HEADER = "otel_network_tracing_auth_key"
        private const val OTEL_COLLECTOR_ENDPOINT_PATH = "v1/traces"
        private const val OTEL_COLLECTOR_AUTH_HEADER_NAME = "Authorization"
        private const val OTEL_COLLECTOR_AUTH_VALUE_PREFIX = "Basic "
    }
}
