package com.fenvevo.base.analytics.observability.modifiers;

import unnamed.Provider2;
import unnamed.MemoizingProvider;
import unnamed.Lazy;

/**
 * Device information is wrapped lazily, so the underlying provider is not asked until the modifier
 * first reads it.
 */
public final class AppMetricModifier_Factory implements Provider2 {

    private final Provider2 deviceInformationProvider;

    public AppMetricModifier_Factory(Provider2 deviceInformationProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
    }

    @Override
    public AppMetricModifier get() {
        // A fresh memoizing wrapper per get: within one modifier the value is fetched once, but
        // separate modifiers do not share the cached value.
        return newInstance(MemoizingProvider.memoize(deviceInformationProvider));
    }

    public static AppMetricModifier_Factory create(Provider2 deviceInformationProvider) {
        return new AppMetricModifier_Factory(deviceInformationProvider);
    }

    public static AppMetricModifier newInstance(Lazy deviceInformation) {
        return new AppMetricModifier(deviceInformation);
    }
}
