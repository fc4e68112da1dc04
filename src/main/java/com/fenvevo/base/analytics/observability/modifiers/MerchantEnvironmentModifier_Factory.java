/*
 * Creates MerchantEnvironmentModifier from user details and the environment handler, both passed
 * as caching Lazy handles. Building the modifier resolves neither dependency. Each one is fetched
 * from its provider on first use, then reused.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class MerchantEnvironmentModifier_Factory implements Factory {

    private final Provider userDetailsProvider;

    private final Provider environmentHandlerProvider;

    public MerchantEnvironmentModifier_Factory(Provider userDetailsProvider, Provider environmentHandlerProvider) {
        this.userDetailsProvider = userDetailsProvider;
        this.environmentHandlerProvider = environmentHandlerProvider;
    }

    @Override
    public MerchantEnvironmentModifier get() {
        // Each call creates two fresh Lazy wrappers, so caching is per modifier instance; a
        // provider runs at most once per wrapper.
        return newInstance(DoubleCheck.lazy(userDetailsProvider), DoubleCheck.lazy(environmentHandlerProvider));
    }

    public static MerchantEnvironmentModifier_Factory create(Provider userDetailsProvider, Provider environmentHandlerProvider) {
        return new MerchantEnvironmentModifier_Factory(userDetailsProvider, environmentHandlerProvider);
    }

    public static MerchantEnvironmentModifier newInstance(Lazy userDetails, Lazy environmentHandler) {
        return new MerchantEnvironmentModifier(userDetails, environmentHandler);
    }
}
