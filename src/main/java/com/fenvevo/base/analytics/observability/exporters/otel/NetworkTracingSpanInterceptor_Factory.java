/*
 * Produces NetworkTracingSpanInterceptor objects, wiring in a NetworkTracingSpanController, the
 * OpenTelemetry SDK and an ObservabilityProvider. The factory keeps one provider per dependency.
 * On each get() it resolves all three and builds a fresh interceptor through newInstance.
 * OtelOkhttpFactoryImpl_Factory consumes this interceptor type as one of its own inputs.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class NetworkTracingSpanInterceptor_Factory implements Factory {

    private final Provider networkTracingSpanControllerProvider;

    private final Provider openTelemetrySdkProvider;

    private final Provider observabilityProvider;

    public NetworkTracingSpanInterceptor_Factory(Provider networkTracingSpanControllerProvider, Provider openTelemetrySdkProvider, Provider observabilityProvider) {
        this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
        this.openTelemetrySdkProvider = openTelemetrySdkProvider;
        this.observabilityProvider = observabilityProvider;
    }

    @Override
    public NetworkTracingSpanInterceptor get() {
        // Each call resolves all three providers again and casts their raw results; a value of the
        // wrong type surfaces as ClassCastException before the constructor runs.
        return newInstance((NetworkTracingSpanController) networkTracingSpanControllerProvider.get(), (OpenTelemetrySdk) openTelemetrySdkProvider.get(), (ObservabilityProvider) observabilityProvider.get());
    }

    public static NetworkTracingSpanInterceptor_Factory create(Provider networkTracingSpanControllerProvider, Provider openTelemetrySdkProvider, Provider observabilityProvider) {
        return new NetworkTracingSpanInterceptor_Factory(networkTracingSpanControllerProvider, openTelemetrySdkProvider, observabilityProvider);
    }

    /**
     * Direct construction with concrete arguments; get() routes through here so both paths build
     * the interceptor the same way.
     */
    public static NetworkTracingSpanInterceptor newInstance(NetworkTracingSpanController networkTracingSpanController, OpenTelemetrySdk openTelemetrySdk, ObservabilityProvider observabilityProvider) {
        return new NetworkTracingSpanInterceptor(networkTracingSpanController, openTelemetrySdk, observabilityProvider);
    }
}
