/*
 * Builds a MergedCheckoutFeatureFlag from a CardReaderHelper, a RemoteConfig and a ConfigProvider
 * under Dagger's Factory contract. The three raw providers are stored at construction. Each get
 * asks them in that order, casts their values and calls newInstance, which only runs the flag
 * constructor. The CardReaderHelper input is the type CardReaderHelper_Factory builds, and the
 * resulting flag is an input to EndpointResolver_Factory.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MergedCheckoutFeatureFlag_Factory implements Factory {
    private final Provider cardReaderHelperProvider;
    private final Provider remoteConfigProvider;
    private final Provider configProvider;

    /**
     * The order here is CardReaderHelper, RemoteConfig, then ConfigProvider. Because the providers
     * are raw, a mismatch compiles and fails only at a cast in get.
     */
    public MergedCheckoutFeatureFlag_Factory(
            Provider cardReaderHelperProvider,
            Provider remoteConfigProvider,
            Provider configProvider
    ) {
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.configProvider = configProvider;
    }

    public static MergedCheckoutFeatureFlag_Factory create(
            Provider cardReaderHelperProvider,
            Provider remoteConfigProvider,
            Provider configProvider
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
        // If the CardReaderHelper provider throws, the other two are never asked, since arguments
        // are evaluated left to right.
        return newInstance((CardReaderHelper) cardReaderHelperProvider.get(), (RemoteConfig) remoteConfigProvider.get(), (ConfigProvider) configProvider.get());
    }
}
