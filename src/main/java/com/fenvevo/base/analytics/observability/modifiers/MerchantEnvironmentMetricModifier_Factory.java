/*
 * Builds MerchantEnvironmentMetricModifier with deferred access to user details and the
 * environment handler. Both providers are wrapped in caching Lazy handles rather than called.
 * Neither dependency is resolved when the modifier is built, only when it first reads each one.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class MerchantEnvironmentMetricModifier_Factory implements Factory {

    private final Provider userDetailsProvider;

    private final Provider environmentHandlerProvider;

    public MerchantEnvironmentMetricModifier_Factory(Provider userDetailsProvider, Provider environmentHandlerProvider) {
        this.userDetailsProvider = userDetailsProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    @Override
    public MerchantEnvironmentMetricModifier get() {
        // Two independent Lazy wrappers are made per call, each invoking its provider at most once
        // on first get(). A modifier that never reads one of them never triggers that provider.
        return newInstance(DoubleCheck.lazy(userDetailsProvider), DoubleCheck.lazy(environmentHandlerProvider));
    }

    public static MerchantEnvironmentMetricModifier_Factory create(Provider userDetailsProvider, Provider environmentHandlerProvider) {
        return new MerchantEnvironmentMetricModifier_Factory(userDetailsProvider, environmentHandlerProvider);
    }

    public static MerchantEnvironmentMetricModifier newInstance(Lazy userDetails, Lazy environmentHandler) {
        return new MerchantEnvironmentMetricModifier(userDetails, environmentHandler);
    }
}
