package com.fenvevo.base.common.featureflag;

import android.content.SharedPreferences;

import unnamed.Provider2;

/**
 * Field order differs from constructor order: the first argument supplies SharedPreferences, the
 * second FeatureFlagProvider.
 */
public final class FeatureFlagPreferenceManager_Factory implements Provider2 {
    private final Provider2 featureFlagProvider;
    private final Provider2 sharedPreferencesProvider;

    /**
     * Keep provider order as preferences then flag provider, matching the casts in get().
     */
    public FeatureFlagPreferenceManager_Factory(Provider2 provider, Provider2 provider2) {
        this.sharedPreferencesProvider = provider;
        this.featureFlagProvider = provider2;
    }

    public static FeatureFlagPreferenceManager_Factory create(Provider2 provider, Provider2 provider2) {
        return new FeatureFlagPreferenceManager_Factory(provider, provider2);
    }

    public static FeatureFlagPreferenceManager newInstance(SharedPreferences sharedPreferences, FeatureFlagProvider featureFlagProvider) {
        return new FeatureFlagPreferenceManager(sharedPreferences, featureFlagProvider);
    }

    @Override // unnamed.Provider2
    public FeatureFlagPreferenceManager get() {
        return newInstance((SharedPreferences) this.sharedPreferencesProvider.get(), (FeatureFlagProvider) this.featureFlagProvider.get());
    }
}
