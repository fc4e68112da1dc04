package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;

import unnamed.Provider2;

/**
 * Provider for MergedCheckoutFeatureFlag. It depends on CardReaderHelper, so that helper's wiring
 * must be available before this flag can be built.
 */
public final class MergedCheckoutFeatureFlag_Factory implements Provider2 {
    private final Provider2 cardReaderHelperProvider;
    private final Provider2 remoteConfigProvider;
    private final Provider2 configProvider;

    public MergedCheckoutFeatureFlag_Factory(
            Provider2 cardReaderHelperProvider,
            Provider2 remoteConfigProvider,
            Provider2 configProvider
    ) {
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.configProvider = configProvider;
    }

    public static MergedCheckoutFeatureFlag_Factory create(
            Provider2 cardReaderHelperProvider,
            Provider2 remoteConfigProvider,
            Provider2 configProvider
    ) {
        return new MergedCheckoutFeatureFlag_Factory(cardReaderHelperProvider, remoteConfigProvider, configProvider);
    }

    public static MergedCheckoutFeatureFlag newInstance(
            CardReaderHelper cardReaderHelper,
            RemoteConfig remoteConfig,
            ConfigProvider configProvider
    ) {
        return new MergedCheckoutFeatureFlag(cardReaderHelper, remoteConfig, configProvider);
    }

    @Override
    public MergedCheckoutFeatureFlag get() {
        // The casts must line up with the constructor order: card reader helper, remote config,
        // config provider.
        return newInstance((CardReaderHelper) cardReaderHelperProvider.get(), (RemoteConfig) remoteConfigProvider.get(), (ConfigProvider) configProvider.get());
    }
}
