package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import unnamed.Provider2;

/**
 * Provider for AppAuthEnvironmentContract. A new contract is made per get() from the environment
 * handler.
 */
public final class AppAuthEnvironmentContract_Factory implements Provider2<AppAuthEnvironmentContract> {
    private final Provider2<EnvironmentHandler> environmentHandlerProvider;

    public AppAuthEnvironmentContract_Factory(Provider2<EnvironmentHandler> environmentHandlerProvider) {
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    public static AppAuthEnvironmentContract_Factory create(
            Provider2<EnvironmentHandler> environmentHandlerProvider) {
        return new AppAuthEnvironmentContract_Factory(environmentHandlerProvider);
    }

    /**
     * Builds the contract from an already resolved environment handler.
     */
    public static AppAuthEnvironmentContract newInstance(EnvironmentHandler environmentHandler) {
        return new AppAuthEnvironmentContract(environmentHandler);
    }

    /**
     * The environment handler is looked up again on every call.
     */
    @Override
    public AppAuthEnvironmentContract get() {
        return newInstance(environmentHandlerProvider.get());
    }
}
