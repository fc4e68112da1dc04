/*
 * Contract for adding OpenTelemetry tracing interceptors to an OkHttp builder.
 */
package com.fenvevo.base.analytics.observability.exporters.otel

import okhttp3.OkHttpClient

interface OtelOkhttpFactory {

    fun configureOtelInterceptor(builder: OkHttpClient.Builder)
}
