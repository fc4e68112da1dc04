package com.fenvevo.base.common.featureflag;

import com.fenvevo.base.common.config.ConfigProvider;

import unnamed.Provider2;

/**
 * Builds a new FeatureFlagProvider per get(), reading ConfigProvider from its provider each time.
 */
public final class FeatureFlagProvider_Factory implements Provider2 {
    private final Provider2 configProvider;

    public FeatureFlagProvider_Factory(Provider2 provider) {
        this.configProvider = provider;
    }

    public static FeatureFlagProvider_Factory create(Provider2 provider) {
        return new FeatureFlagProvider_Factory(provider);
    }

    public static FeatureFlagProvider newInstance(ConfigProvider configProvider) {
        return new FeatureFlagProvider(configProvider);
    }

    @Override // unnamed.Provider2
    public FeatureFlagProvider get() {
        return newInstance((ConfigProvider) this.configProvider.get());
    }
}
