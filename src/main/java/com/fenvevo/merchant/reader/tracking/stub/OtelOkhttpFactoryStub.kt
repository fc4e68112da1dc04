/*
 * Leaves the given OkHttpClient.Builder unchanged: configureOtelInterceptor adds no interceptor
 * and has no other effect.
 */
package com.fenvevo.merchant.reader.tracking.stub

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory

import javax.inject.Inject

import okhttp3.OkHttpClient

class OtelOkhttpFactoryStub @Inject constructor() : OtelOkhttpFactory {
    override fun configureOtelInterceptor(builder: OkHttpClient.Builder) {
        // Noop
    }
}
