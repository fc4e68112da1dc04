package com.fenvevo.base.analytics.observability.modifiers;

import unnamed.Provider2;
import unnamed.MemoizingProvider;
import unnamed.Lazy;

/**
 * Both dependencies are deferred, so creating this modifier never touches user details or the
 * environment handler.
 */
public final class MerchantEnvironmentMetricModifier_Factory implements Provider2 {

    private final Provider2 userDetailsProvider;

    private final Provider2 environmentHandlerProvider;

    public MerchantEnvironmentMetricModifier_Factory(Provider2 userDetailsProvider, Provider2 environmentHandlerProvider) {
        this.userDetailsProvider = userDetailsProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    @Override
    public MerchantEnvironmentMetricModifier get() {
        // Each dependency gets its own memoizing wrapper, so each is resolved at most once per
        // modifier, independently of the other.
        return newInstance(MemoizingProvider.memoize(userDetailsProvider), MemoizingProvider.memoize(environmentHandlerProvider));
    }

    public static MerchantEnvironmentMetricModifier_Factory create(Provider2 userDetailsProvider, Provider2 environmentHandlerProvider) {
        return new MerchantEnvironmentMetricModifier_Factory(userDetailsProvider, environmentHandlerProvider);
    }

    public static MerchantEnvironmentMetricModifier newInstance(Lazy userDetails, Lazy environmentHandler) {
        return new MerchantEnvironmentMetricModifier(userDetails, environmentHandler);
    }
}
