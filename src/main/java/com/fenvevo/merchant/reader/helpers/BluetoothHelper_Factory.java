package com.fenvevo.merchant.reader.helpers;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import unnamed.Provider2;

/**
 * Provider for BluetoothHelper. Each get() builds a new helper, so any sharing of one instance
 * must come from whoever wraps this provider.
 */
public final class BluetoothHelper_Factory implements Provider2 {
    private final Provider2 contextProvider;
    private final Provider2 configProvider;

    public BluetoothHelper_Factory(
            Provider2 contextProvider,
            Provider2 configProvider
    ) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static BluetoothHelper_Factory create(
            Provider2 contextProvider,
            Provider2 configProvider
    ) {
        return new BluetoothHelper_Factory(contextProvider, configProvider);
    }

    public static BluetoothHelper newInstance(Context context, ConfigProvider configProvider) {
        return new BluetoothHelper(context, configProvider);
    }

    @Override
    public BluetoothHelper get() {
        // The casts throw ClassCastException when a provider is wired to the wrong type; nothing
        // checks this earlier.
        return newInstance((Context) contextProvider.get(), (ConfigProvider) configProvider.get());
    }
}
