/*
 * Constructs an EnvironmentProvider from three dependencies: a Context, a ConfigProvider and an
 * EnvironmentStorage. get() reads a value from each provider in that order and hands them to the
 * constructor through newInstance, which callers can also use directly with objects they already
 * hold.
 */
package com.fenvevo.base.common.environment;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvironmentProvider_Factory implements Factory {
    private final Provider configProvider;
    private final Provider contextProvider;
    private final Provider environmentStorageProvider;

    /**
     * Argument order is context, config, storage, which differs from the field declaration order;
     * get() casts each raw provider, so passing them in another order fails with
     * ClassCastException.
     */
    public EnvironmentProvider_Factory(Provider provider, Provider provider2, Provider provider3) {
        this.contextProvider = provider;
        this.configProvider = provider2;
        this.environmentStorageProvider = provider3;
    }

    public static EnvironmentProvider_Factory create(Provider provider, Provider provider2, Provider provider3) {
        return new EnvironmentProvider_Factory(provider, provider2, provider3);
    }

    public static EnvironmentProvider newInstance(Context context, ConfigProvider configProvider, EnvironmentStorage environmentStorage) {
        return new EnvironmentProvider(context, configProvider, environmentStorage);
    }

    @Override // javax.inject.Provider
    public EnvironmentProvider get() {
        return newInstance((Context) this.contextProvider.get(), (ConfigProvider) this.configProvider.get(), (EnvironmentStorage) this.environmentStorageProvider.get());
    }
}
