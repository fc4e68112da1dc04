/*
 * Builds a TransactionStatusScreenFeatureFlag from five inputs under Dagger's Factory contract:
 * RemoteConfig, FeatureUtils, a Gson instance, a UserDetailsProvider and a ConfigProvider. Five
 * raw providers are stored at construction. Each get asks them once in that order, casts each
 * value and calls newInstance, which only runs the flag constructor. The flag built here is an
 * input to TransactionStatusScreenMigrationHelper_Factory.
 */
package com.fenvevo.merchant.reader.helpers;

import com.google.gson.Gson;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.UserDetailsProvider;
import com.fenvevo.base.common.featureflag.FeatureUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class TransactionStatusScreenFeatureFlag_Factory implements Factory {
    private final Provider remoteConfigProvider;
    private final Provider featureUtilsProvider;
    private final Provider gsonProvider;
    /**
     * This field is a javax Provider whose get returns a UserDetailsProvider. Despite the similar
     * name, it is not a UserDetailsProvider itself, just as configProvider below yields a
     * ConfigProvider.
     */
    private final Provider userDetailsProvider;
    private final Provider configProvider;

    /**
     * Providers must follow the order of newInstance's parameters. Gson sits third, and a
     * raw-typed mix-up would compile and then fail at the Gson cast in get.
     */
    public TransactionStatusScreenFeatureFlag_Factory(
            Provider remoteConfigProvider,
            Provider featureUtilsProvider,
            Provider gsonProvider,
            Provider userDetailsProvider,
            Provider configProvider
    ) {
        this.remoteConfigProvider = remoteConfigProvider;
        this.featureUtilsProvider = featureUtilsProvider;
        this.gsonProvider = gsonProvider;
        this.userDetailsProvider = userDetailsProvider;
        this.configProvider = configProvider;
    }

    public static TransactionStatusScreenFeatureFlag_Factory create(
            Provider remoteConfigProvider,
            Provider featureUtilsProvider,
            Provider gsonProvider,
            Provider userDetailsProvider,
            Provider configProvider
    ) {
        return new TransactionStatusScreenFeatureFlag_Factory(remoteConfigProvider, featureUtilsProvider, gsonProvider, userDetailsProvider, configProvider);
    }

    public static TransactionStatusScreenFeatureFlag newInstance(
            RemoteConfig remoteConfig,
            FeatureUtils featureUtils,
            Gson gson,
            UserDetailsProvider userDetailsProvider,
            ConfigProvider configProvider
    ) {
        return new TransactionStatusScreenFeatureFlag(remoteConfig, featureUtils, gson, userDetailsProvider, configProvider);
    }

    @Override
    public TransactionStatusScreenFeatureFlag get() {
        // Arguments are evaluated left to right, so a failing RemoteConfig provider stops the call
        // before FeatureUtils, Gson or either detail provider is queried.
        return newInstance(
                (RemoteConfig) remoteConfigProvider.get(),
                (FeatureUtils) featureUtilsProvider.get(),
                (Gson) gsonProvider.get(),
                (UserDetailsProvider) userDetailsProvider.get(),
                (ConfigProvider) configProvider.get()
        );
    }
}
