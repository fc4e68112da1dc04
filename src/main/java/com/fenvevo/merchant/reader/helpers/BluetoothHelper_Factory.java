/*
 * Builds a BluetoothHelper under Dagger's Factory contract. The constructor or create stores two
 * providers. Each get call asks both for a Context and a ConfigProvider and passes them to
 * newInstance, which only calls the BluetoothHelper constructor. newInstance can also be called
 * directly when both objects are already at hand.
 */
package com.fenvevo.merchant.reader.helpers;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BluetoothHelper_Factory implements Factory {
    private final Provider contextProvider;
    private final Provider configProvider;

    public BluetoothHelper_Factory(
            Provider contextProvider,
            Provider configProvider
    ) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
    }

    public static BluetoothHelper_Factory create(
            Provider contextProvider,
            Provider configProvider
    ) {
        return new BluetoothHelper_Factory(contextProvider, configProvider);
    }

    public static BluetoothHelper newInstance(Context context, ConfigProvider configProvider) {
        return new BluetoothHelper(context, configProvider);
    }

    @Override
    public BluetoothHelper get() {
        // The casts are needed because the providers are raw; a provider yielding another type
        // fails here with ClassCastException.
        return newInstance((Context) contextProvider.get(), (ConfigProvider) configProvider.get());
    }
}
