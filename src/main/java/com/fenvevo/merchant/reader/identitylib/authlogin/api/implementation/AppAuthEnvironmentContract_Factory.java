/*
 * Supplies AppAuthEnvironmentContract to Dagger by resolving the EnvironmentHandler provider and
 * passing the result to the contract's constructor.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppAuthEnvironmentContract_Factory implements Factory<AppAuthEnvironmentContract> {
    private final Provider<EnvironmentHandler> environmentHandlerProvider;

    public AppAuthEnvironmentContract_Factory(Provider<EnvironmentHandler> environmentHandlerProvider) {
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    /**
     * Only wraps the provider; the EnvironmentHandler is not requested until get runs.
     */
    public static AppAuthEnvironmentContract_Factory create(
            Provider<EnvironmentHandler> environmentHandlerProvider) {
        return new AppAuthEnvironmentContract_Factory(environmentHandlerProvider);
    }

    public static AppAuthEnvironmentContract newInstance(EnvironmentHandler environmentHandler) {
        return new AppAuthEnvironmentContract(environmentHandler);
    }

    @Override
    public AppAuthEnvironmentContract get() {
        // Builds a new contract on every call; any sharing comes from how the component scopes
        // this factory.
        return newInstance(environmentHandlerProvider.get());
    }
}
