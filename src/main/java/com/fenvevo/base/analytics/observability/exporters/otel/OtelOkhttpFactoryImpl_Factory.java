package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.analyticskit.RemoteConfig;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import unnamed.Provider2;

/**
 * Assembles the OkHttp factory from four dependencies, each resolved anew on every get.
 */
public final class OtelOkhttpFactoryImpl_Factory implements Provider2 {

    private final Provider2 otelHttpCustomAttributesExtractorProvider;

    private final Provider2 remoteConfigProvider;

    private final Provider2 openTelemetrySdkProvider;

    private final Provider2 networkTracingSpanInterceptorProvider;

    public OtelOkhttpFactoryImpl_Factory(Provider2 otelHttpCustomAttributesExtractorProvider, Provider2 remoteConfigProvider, Provider2 openTelemetrySdkProvider, Provider2 networkTracingSpanInterceptorProvider) {
        this.otelHttpCustomAttributesExtractorProvider = otelHttpCustomAttributesExtractorProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.openTelemetrySdkProvider = openTelemetrySdkProvider;
        this.networkTracingSpanInterceptorProvider = networkTracingSpanInterceptorProvider;
    }

    @Override
    public OtelOkhttpFactoryImpl get() {
        // The interceptor provider may itself build a new NetworkTracingSpanInterceptor each call,
        // so two factories built here need not share one interceptor.
        return newInstance((OtelHttpCustomAttributesExtractor) otelHttpCustomAttributesExtractorProvider.get(), (RemoteConfig) remoteConfigProvider.get(), (OpenTelemetrySdk) openTelemetrySdkProvider.get(), (NetworkTracingSpanInterceptor) networkTracingSpanInterceptorProvider.get());
    }

    public static OtelOkhttpFactoryImpl_Factory create(Provider2 otelHttpCustomAttributesExtractorProvider, Provider2 remoteConfigProvider, Provider2 openTelemetrySdkProvider, Provider2 networkTracingSpanInterceptorProvider) {
        return new OtelOkhttpFactoryImpl_Factory(otelHttpCustomAttributesExtractorProvider, remoteConfigProvider, openTelemetrySdkProvider, networkTracingSpanInterceptorProvider);
    }

    /**
     * The parameter order mirrors the OtelOkhttpFactoryImpl constructor and must stay aligned with
     * it.
     */
    public static OtelOkhttpFactoryImpl newInstance(OtelHttpCustomAttributesExtractor otelHttpCustomAttributesExtractor, RemoteConfig remoteConfig, OpenTelemetrySdk openTelemetrySdk, NetworkTracingSpanInterceptor networkTracingSpanInterceptor) {
        return new OtelOkhttpFactoryImpl(otelHttpCustomAttributesExtractor, remoteConfig, openTelemetrySdk, networkTracingSpanInterceptor);
    }
}
