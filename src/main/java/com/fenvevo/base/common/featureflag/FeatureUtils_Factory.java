package com.fenvevo.base.common.featureflag;

import unnamed.Provider2;

/**
 * Creates a new FeatureUtils on each get(); instances share state only through what the preference
 * manager persists.
 */
public final class FeatureUtils_Factory implements Provider2 {
    private final Provider2 featureFlagPreferenceManagerProvider;
    private final Provider2 featureFlagProvider;

    public FeatureUtils_Factory(Provider2 provider, Provider2 provider2) {
        this.featureFlagPreferenceManagerProvider = provider;
        this.featureFlagProvider = provider2;
    }

    public static FeatureUtils_Factory create(Provider2 provider, Provider2 provider2) {
        return new FeatureUtils_Factory(provider, provider2);
    }

    public static FeatureUtils newInstance(FeatureFlagPreferenceManager featureFlagPreferenceManager, FeatureFlagProvider featureFlagProvider) {
        return new FeatureUtils(featureFlagPreferenceManager, featureFlagProvider);
    }

    @Override // unnamed.Provider2
    public FeatureUtils get() {
        // The preference manager is resolved before the flag provider, matching the constructor's
        // parameter order.
        return newInstance((FeatureFlagPreferenceManager) this.featureFlagPreferenceManagerProvider.get(), (FeatureFlagProvider) this.featureFlagProvider.get());
    }
}
