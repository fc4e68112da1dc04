/*
 * Adds OpenTelemetry HTTP tracing to an OkHttp builder, but only when the remote flag
 * "open_telemetry_enabled" is true and an SDK instance was injected. The OkHttpTelemetry is built
 * once, with the custom attributes extractor attached, and every configured builder reuses it.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import com.fenvevo.analyticskit.RemoteConfig
import io.opentelemetry.instrumentation.okhttp.v3_0.OkHttpTelemetry
import io.opentelemetry.sdk.OpenTelemetrySdk
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient

internal class OtelOkhttpFactoryImpl @Inject constructor(
    private val otelHttpCustomAttributesExtractor: OtelHttpCustomAttributesExtractor,
    private val remoteConfig: RemoteConfig,
    private val openTelemetrySdk: OpenTelemetrySdk?,
    private val networkTracingSpanInterceptor: NetworkTracingSpanInterceptor,
) : OtelOkhttpFactory {
    /**
     * This is null when no SDK was provided, and then configureOtelInterceptor leaves the builder
     * unchanged.
     */
    private val okHttpTelemetry: OkHttpTelemetry? by lazy {
        openTelemetrySdk?.let {
            OkHttpTelemetry.builder(it)
                .addAttributesExtractor(otelHttpCustomAttributesExtractor)
                .build()
        }
    }

    override fun configureOtelInterceptor(builder: OkHttpClient.Builder) {
        val interceptors = builder.interceptors()

        // The flag is read only when a builder is configured, so changing it later does not affect
        // clients that already exist.
        val isEnabledOtelInterceptor = remoteConfig.boolForIdentifier(
            identifier = "open_telemetry_enabled",
        )
        if (isEnabledOtelInterceptor) {
            val telemetry = okHttpTelemetry
            if (telemetry != null) {
                val otelInterceptor: Interceptor = telemetry.newInterceptor()
                interceptors.add(otelInterceptor)
                // Index 0 puts this interceptor ahead of every application interceptor, including
                // the telemetry one appended just above.
                interceptors.add(0, networkTracingSpanInterceptor)
            }
        }
    }
}
