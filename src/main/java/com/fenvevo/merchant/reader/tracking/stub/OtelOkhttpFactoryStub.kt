package com.fenvevo.merchant.reader.tracking.stub

import com.fenvevo.base.analytics.observability.exporters.otel.OtelOkhttpFactory

import javax.inject.Inject

import unnamed.uj4

/**
 * Leaves the builder unchanged, so no interceptor is added.
 */
class OtelOkhttpFactoryStub @Inject constructor() : OtelOkhttpFactory {
    override fun configureOtelInterceptor(builder: uj4) {
        // Noop
    }
}
