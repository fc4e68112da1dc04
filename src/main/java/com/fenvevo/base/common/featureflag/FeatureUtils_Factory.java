/*
 * Creates FeatureUtils from a FeatureFlagPreferenceManager and a FeatureFlagProvider, each read
 * from its provider on every get(); newInstance builds one from objects the caller already holds.
 */
package com.fenvevo.base.common.featureflag;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureUtils_Factory implements Factory {
    private final Provider featureFlagPreferenceManagerProvider;
    private final Provider featureFlagProvider;

    /**
     * The first argument must provide the preference manager and the second the flag provider;
     * get() casts each raw value, so reversing them throws ClassCastException.
     */
    public FeatureUtils_Factory(Provider provider, Provider provider2) {
        this.featureFlagPreferenceManagerProvider = provider;
        this.featureFlagProvider = provider2;
    }

    public static FeatureUtils_Factory create(Provider provider, Provider provider2) {
        return new FeatureUtils_Factory(provider, provider2);
    }

    public static FeatureUtils newInstance(FeatureFlagPreferenceManager featureFlagPreferenceManager, FeatureFlagProvider featureFlagProvider) {
        return new FeatureUtils(featureFlagPreferenceManager, featureFlagProvider);
    }

    @Override // javax.inject.Provider
    public FeatureUtils get() {
        return newInstance((FeatureFlagPreferenceManager) this.featureFlagPreferenceManagerProvider.get(), (FeatureFlagProvider) this.featureFlagProvider.get());
    }
}
