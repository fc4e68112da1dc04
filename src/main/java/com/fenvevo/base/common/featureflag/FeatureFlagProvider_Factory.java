/*
 * Creates a FeatureFlagProvider around a ConfigProvider taken from configProvider on each get();
 * FeatureUtils asks the resulting provider for each flag's default value.
 */
package com.fenvevo.base.common.featureflag;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FeatureFlagProvider_Factory implements Factory {
    private final Provider configProvider;

    public FeatureFlagProvider_Factory(Provider provider) {
        this.configProvider = provider;
    }

    public static FeatureFlagProvider_Factory create(Provider provider) {
        return new FeatureFlagProvider_Factory(provider);
    }

    public static FeatureFlagProvider newInstance(ConfigProvider configProvider) {
        return new FeatureFlagProvider(configProvider);
    }

    @Override // javax.inject.Provider
    public FeatureFlagProvider get() {
        // Returns a new FeatureFlagProvider per call; no instance is cached here.
        return newInstance((ConfigProvider) this.configProvider.get());
    }
}
