package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.base.analytics.observability.exporters.otel.span.NetworkTracingSpanController;
import com.fenvevo.observabilitylib.ObservabilityProvider;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import unnamed.Provider2;

/**
 * Each get asks all three providers again, so the interceptor shares the controller or SDK only if
 * those providers return shared instances.
 */
public final class NetworkTracingSpanInterceptor_Factory implements Provider2 {

    private final Provider2 networkTracingSpanControllerProvider;

    private final Provider2 openTelemetrySdkProvider;

    private final Provider2 observabilityProvider;

    public NetworkTracingSpanInterceptor_Factory(Provider2 networkTracingSpanControllerProvider, Provider2 openTelemetrySdkProvider, Provider2 observabilityProvider) {
        this.networkTracingSpanControllerProvider = networkTracingSpanControllerProvider;
        this.openTelemetrySdkProvider = openTelemetrySdkProvider;
        this.observabilityProvider = observabilityProvider;
    }

    @Override
    public NetworkTracingSpanInterceptor get() {
        // Casting providers to their declared types; a mismatched binding surfaces as
        // ClassCastException on the first get, not at wiring time.
        return newInstance((NetworkTracingSpanController) networkTracingSpanControllerProvider.get(), (OpenTelemetrySdk) openTelemetrySdkProvider.get(), (ObservabilityProvider) observabilityProvider.get());
    }

    public static NetworkTracingSpanInterceptor_Factory create(Provider2 networkTracingSpanControllerProvider, Provider2 openTelemetrySdkProvider, Provider2 observabilityProvider) {
        return new NetworkTracingSpanInterceptor_Factory(networkTracingSpanControllerProvider, openTelemetrySdkProvider, observabilityProvider);
    }

    /**
     * Direct construction path that skips providers, usable when the dependencies are already in
     * hand.
     */
    public static NetworkTracingSpanInterceptor newInstance(NetworkTracingSpanController networkTracingSpanController, OpenTelemetrySdk openTelemetrySdk, ObservabilityProvider observabilityProvider) {
        return new NetworkTracingSpanInterceptor(networkTracingSpanController, openTelemetrySdk, observabilityProvider);
    }
}
