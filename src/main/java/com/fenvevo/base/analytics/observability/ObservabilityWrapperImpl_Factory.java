/*
 * Builds ObservabilityWrapperImpl from five dependencies: remote config, app configuration, the
 * OpenTelemetry SDK, an Android Context and a set of Modifier objects. create() stores the five
 * providers. Each get() then pulls one value from each provider and hands them to newInstance,
 * which calls the constructor directly. Because the providers are asked again on every get(),
 * whether the wrapper's inputs are shared between instances depends only on how those providers
 * are scoped.
 */
package com.fenvevo.base.analytics.observability;

import android.content.Context;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.model.AppConfiguration;
import com.fenvevo.observabilitylib.core.modifier.Modifier;

import io.opentelemetry.sdk.OpenTelemetrySdk;

import java.util.Set;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ObservabilityWrapperImpl_Factory implements Factory {

    private final Provider remoteConfigProvider;

    private final Provider appConfigurationProvider;

    private final Provider openTelemetrySdkProvider;

    private final Provider contextProvider;

    /**
     * Yields the whole collection of Modifier objects; get() casts it to a raw Set, so the element
     * type is not checked here.
     */
    private final Provider modifiersProvider;

    public ObservabilityWrapperImpl_Factory(Provider remoteConfigProvider, Provider appConfigurationProvider, Provider openTelemetrySdkProvider, Provider contextProvider, Provider modifiersProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.appConfigurationProvider = appConfigurationProvider;
        this.openTelemetrySdkProvider = openTelemetrySdkProvider;
        this.contextProvider = contextProvider;
        this.modifiersProvider = modifiersProvider;
    }

    @Override
    public ObservabilityWrapperImpl get() {
        // The providers are raw, so each value is cast to its parameter type, and a provider
        // returning another type throws ClassCastException here. Java evaluates arguments left to
        // right, so the providers are queried in constructor order.
        return newInstance((RemoteConfig) remoteConfigProvider.get(), (AppConfiguration) appConfigurationProvider.get(), (OpenTelemetrySdk) openTelemetrySdkProvider.get(), (Context) contextProvider.get(), (Set) modifiersProvider.get());
    }

    public static ObservabilityWrapperImpl_Factory create(Provider remoteConfigProvider, Provider appConfigurationProvider, Provider openTelemetrySdkProvider, Provider contextProvider, Provider modifiersProvider) {
        return new ObservabilityWrapperImpl_Factory(remoteConfigProvider, appConfigurationProvider, openTelemetrySdkProvider, contextProvider, modifiersProvider);
    }

    /**
     * Static path that bypasses the providers, for callers that already hold the concrete
     * dependencies.
     */
    public static ObservabilityWrapperImpl newInstance(RemoteConfig remoteConfig, AppConfiguration appConfiguration, OpenTelemetrySdk openTelemetrySdk, Context context, Set<Modifier> modifiers) {
        return new ObservabilityWrapperImpl(remoteConfig, appConfiguration, openTelemetrySdk, context, modifiers);
    }
}
