/*
 * Creates OtelAppConfigurator from an EnvironmentHandler and the remote config. create() captures
 * the two providers. Each get() resolves them in that order and builds a new configurator through
 * newInstance.
 */
package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class OtelAppConfigurator_Factory implements Factory {

    private final Provider environmentHandlerProvider;

    private final Provider remoteConfigProvider;

    public OtelAppConfigurator_Factory(Provider environmentHandlerProvider, Provider remoteConfigProvider) {
        this.environmentHandlerProvider = environmentHandlerProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public OtelAppConfigurator get() {
        // Both providers are consulted on every call, so a new configurator is built each time
        // unless the caller caches the result.
        return newInstance((EnvironmentHandler) environmentHandlerProvider.get(), (RemoteConfig) remoteConfigProvider.get());
    }

    public static OtelAppConfigurator_Factory create(Provider environmentHandlerProvider, Provider remoteConfigProvider) {
        return new OtelAppConfigurator_Factory(environmentHandlerProvider, remoteConfigProvider);
    }

    public static OtelAppConfigurator newInstance(EnvironmentHandler environmentHandler, RemoteConfig remoteConfig) {
        return new OtelAppConfigurator(environmentHandler, remoteConfig);
    }
}
