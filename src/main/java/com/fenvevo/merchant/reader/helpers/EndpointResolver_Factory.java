package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import unnamed.Provider2;

/**
 * Provider for EndpointResolver. Its feature-flag dependency comes from its own provider, so
 * changes to how that flag is built reach here with no edit.
 */
public final class EndpointResolver_Factory implements Provider2 {
    private final Provider2 mergedCheckoutFeatureFlagProvider;
    private final Provider2 environmentHandlerProvider;

    public EndpointResolver_Factory(
            Provider2 mergedCheckoutFeatureFlagProvider,
            Provider2 environmentHandlerProvider
    ) {
        this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    public static EndpointResolver_Factory create(
            Provider2 mergedCheckoutFeatureFlagProvider,
            Provider2 environmentHandlerProvider
    ) {
        return new EndpointResolver_Factory(mergedCheckoutFeatureFlagProvider, environmentHandlerProvider);
    }

    public static EndpointResolver newInstance(
            MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag,
            EnvironmentHandler environmentHandler
    ) {
        return new EndpointResolver(mergedCheckoutFeatureFlag, environmentHandler);
    }

    @Override
    public EndpointResolver get() {
        // Both dependencies are resolved on every call; a new resolver is built each time.
        return newInstance((MergedCheckoutFeatureFlag) mergedCheckoutFeatureFlagProvider.get(), (EnvironmentHandler) environmentHandlerProvider.get());
    }
}
