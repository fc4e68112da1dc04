/*
 * Assembles OtelOkhttpFactoryImpl from four pieces: the HTTP attributes extractor, remote config,
 * the OpenTelemetry SDK and the network tracing interceptor. Two of those inputs are produced by
 * sibling factories in this package, OtelHttpCustomAttributesExtractor_Factory and
 * NetworkTracingSpanInterceptor_Factory. The factory holds one provider per input. Each get()
 * resolves all four and hands them to newInstance, which calls the constructor. A dependency built
 * by another factory is therefore created again on every get(), unless its provider is scoped.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.analyticskit.RemoteConfig;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OtelOkhttpFactoryImpl_Factory implements Factory {

    private final Provider otelHttpCustomAttributesExtractorProvider;

    private final Provider remoteConfigProvider;

    private final Provider openTelemetrySdkProvider;

    /**
     * Supplies the interceptor built by NetworkTracingSpanInterceptor_Factory, or whatever binding
     * the component maps to that type.
     */
    private final Provider networkTracingSpanInterceptorProvider;

    public OtelOkhttpFactoryImpl_Factory(Provider otelHttpCustomAttributesExtractorProvider, Provider remoteConfigProvider, Provider openTelemetrySdkProvider, Provider networkTracingSpanInterceptorProvider) {
        this.otelHttpCustomAttributesExtractorProvider = otelHttpCustomAttributesExtractorProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.openTelemetrySdkProvider = openTelemetrySdkProvider;
        this.networkTracingSpanInterceptorProvider = networkTracingSpanInterceptorProvider;
    }

    @Override
    public OtelOkhttpFactoryImpl get() {
        // The four providers are queried left to right, and each raw result is cast; a wrong
        // binding fails with ClassCastException before construction.
        return newInstance((OtelHttpCustomAttributesExtractor) otelHttpCustomAttributesExtractorProvider.get(), (RemoteConfig) remoteConfigProvider.get(), (OpenTelemetrySdk) openTelemetrySdkProvider.get(), (NetworkTracingSpanInterceptor) networkTracingSpanInterceptorProvider.get());
    }

    public static OtelOkhttpFactoryImpl_Factory create(Provider otelHttpCustomAttributesExtractorProvider, Provider remoteConfigProvider, Provider openTelemetrySdkProvider, Provider networkTracingSpanInterceptorProvider) {
        return new OtelOkhttpFactoryImpl_Factory(otelHttpCustomAttributesExtractorProvider, remoteConfigProvider, openTelemetrySdkProvider, networkTracingSpanInterceptorProvider);
    }

    /**
     * Static constructor path shared by get() and by callers holding concrete dependencies.
     */
    public static OtelOkhttpFactoryImpl newInstance(OtelHttpCustomAttributesExtractor otelHttpCustomAttributesExtractor, RemoteConfig remoteConfig, OpenTelemetrySdk openTelemetrySdk, NetworkTracingSpanInterceptor networkTracingSpanInterceptor) {
        return new OtelOkhttpFactoryImpl(otelHttpCustomAttributesExtractor, remoteConfig, openTelemetrySdk, networkTracingSpanInterceptor);
    }
}
