package com.fenvevo.base.analytics.observability.exporters.otel;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.environment.EnvironmentHandler;

import unnamed.Provider2;

/**
 * Resolves the environment handler and remote config freshly on each get; nothing is cached here.
 */
public final class OtelAppConfigurator_Factory implements Provider2 {

    private final Provider2 environmentHandlerProvider;

    private final Provider2 remoteConfigProvider;

    public OtelAppConfigurator_Factory(Provider2 environmentHandlerProvider, Provider2 remoteConfigProvider) {
        this.environmentHandlerProvider = environmentHandlerProvider;
        this.remoteConfigProvider = remoteConfigProvider;
    }

    @Override
    public OtelAppConfigurator get() {
        // Dependencies are fetched in constructor order; a provider that throws aborts
        // construction before later providers are asked.
        return newInstance((EnvironmentHandler) environmentHandlerProvider.get(), (RemoteConfig) remoteConfigProvider.get());
    }

    public static OtelAppConfigurator_Factory create(Provider2 environmentHandlerProvider, Provider2 remoteConfigProvider) {
        return new OtelAppConfigurator_Factory(environmentHandlerProvider, remoteConfigProvider);
    }

    public static OtelAppConfigurator newInstance(EnvironmentHandler environmentHandler, RemoteConfig remoteConfig) {
        return new OtelAppConfigurator(environmentHandler, remoteConfig);
    }
}
