/*
 * Dagger factory for AutoReceiptFeatureFlag: it keeps one provider per constructor argument and,
 * on each get, pulls a RemoteConfig and a UserDetailsProvider from them and passes both to
 * newInstance.
 */
package com.fenvevo.txresult.api.autoreceipt;

import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.UserDetailsProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AutoReceiptFeatureFlag_Factory implements Factory {
    /**
     * These are raw Provider types, so get must cast each value; a provider yielding another type
     * fails with ClassCastException when get runs.
     */
    private final Provider remoteConfigProvider;
    private final Provider userDetailsProvider;

    public AutoReceiptFeatureFlag_Factory(Provider remoteConfigProvider,
                                          Provider userDetailsProvider) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.userDetailsProvider = userDetailsProvider;
    }

    public static AutoReceiptFeatureFlag_Factory create(Provider remoteConfigProvider,
                                                        Provider userDetailsProvider) {
        return new AutoReceiptFeatureFlag_Factory(remoteConfigProvider, userDetailsProvider);
    }

    /**
     * Builds the object directly from ready arguments, with no provider lookup.
     */
    public static AutoReceiptFeatureFlag newInstance(RemoteConfig remoteConfig,
                                                     UserDetailsProvider userDetailsProvider) {
        return new AutoReceiptFeatureFlag(remoteConfig, userDetailsProvider);
    }

    @Override
    public AutoReceiptFeatureFlag get() {
        return newInstance((RemoteConfig) remoteConfigProvider.get(),
                (UserDetailsProvider) userDetailsProvider.get());
    }
}
