/*
 * Creates FeatureFlagPreferenceManager from SharedPreferences and a FeatureFlagProvider, each
 * obtained from its own provider when get() is called. The resulting manager is what FeatureUtils
 * reads and writes flag values through.
 */
package com.fenvevo.base.common.featureflag;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagPreferenceManager_Factory implements Factory {
    private final Provider featureFlagProvider;
    private final Provider sharedPreferencesProvider;

    /**
     * The first argument supplies SharedPreferences and the second the FeatureFlagProvider;
     * because get() casts raw providers, passing them in the other order throws
     * ClassCastException.
     */
    public FeatureFlagPreferenceManager_Factory(Provider provider, Provider provider2) {
        this.sharedPreferencesProvider = provider;
        this.featureFlagProvider = provider2;
    }

    public static FeatureFlagPreferenceManager_Factory create(Provider provider, Provider provider2) {
        return new FeatureFlagPreferenceManager_Factory(provider, provider2);
    }

    public static FeatureFlagPreferenceManager newInstance(SharedPreferences sharedPreferences, FeatureFlagProvider featureFlagProvider) {
        return new FeatureFlagPreferenceManager(sharedPreferences, featureFlagProvider);
    }

    @Override // javax.inject.Provider
    public FeatureFlagPreferenceManager get() {
        return newInstance((SharedPreferences) this.sharedPreferencesProvider.get(), (FeatureFlagProvider) this.featureFlagProvider.get());
    }
}
