/*
 * Builds an EndpointResolver from a MergedCheckoutFeatureFlag and an EnvironmentHandler under
 * Dagger's Factory contract. create or the constructor stores two raw providers. Each get pulls
 * one value from each, casts it and calls newInstance, which only invokes the resolver
 * constructor. The flag type is itself built by MergedCheckoutFeatureFlag_Factory from a
 * CardReaderHelper, so building a resolver can pull in that whole chain.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.environment.EnvironmentHandler;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EndpointResolver_Factory implements Factory {
    private final Provider mergedCheckoutFeatureFlagProvider;
    private final Provider environmentHandlerProvider;

    /**
     * The flag provider comes first and the environment provider second. Raw types let a swapped
     * order compile, and the mistake then surfaces as a ClassCastException in get.
     */
    public EndpointResolver_Factory(
            Provider mergedCheckoutFeatureFlagProvider,
            Provider environmentHandlerProvider
    ) {
        this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    public static EndpointResolver_Factory create(
            Provider mergedCheckoutFeatureFlagProvider,
            Provider environmentHandlerProvider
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
        // A new resolver is made per call; only the providers decide whether its two inputs are
        // shared.
        return newInstance((MergedCheckoutFeatureFlag) mergedCheckoutFeatureFlagProvider.get(), (EnvironmentHandler) environmentHandlerProvider.get());
    }
}
