package com.fenvevo.base.analytics.observability.modifiers;

import unnamed.Provider2;
import unnamed.MemoizingProvider;
import unnamed.Lazy;

/**
 * Mirrors the metric variant: user details and environment handler are resolved lazily and cached
 * per instance.
 */
public final class MerchantEnvironmentModifier_Factory implements Provider2 {

    private final Provider2 userDetailsProvider;

    private final Provider2 environmentHandlerProvider;

    public MerchantEnvironmentModifier_Factory(Provider2 userDetailsProvider, Provider2 environmentHandlerProvider) {
        this.userDetailsProvider = userDetailsProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    @Override
    public MerchantEnvironmentModifier get() {
        // The two lazy wrappers are independent; reading one does not trigger resolution of the
        // other.
        return newInstance(MemoizingProvider.memoize(userDetailsProvider), MemoizingProvider.memoize(environmentHandlerProvider));
    }

    public static MerchantEnvironmentModifier_Factory create(Provider2 userDetailsProvider, Provider2 environmentHandlerProvider) {
        return new MerchantEnvironmentModifier_Factory(userDetailsProvider, environmentHandlerProvider);
    }

    public static MerchantEnvironmentModifier newInstance(Lazy userDetails, Lazy environmentHandler) {
        return new MerchantEnvironmentModifier(userDetails, environmentHandler);
    }
}
