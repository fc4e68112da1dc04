/*
 * Builds a ToggleBluetoothUseCase from a BluetoothHelper. get() reads the stored provider and
 * passes the helper through newInstance to the use case's constructor, creating a new use case on
 * each call.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.helpers.BluetoothHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ToggleBluetoothUseCase_Factory implements Factory<ToggleBluetoothUseCase> {
    private final Provider<BluetoothHelper> bluetoothHelperProvider;

    public ToggleBluetoothUseCase_Factory(Provider<BluetoothHelper> bluetoothHelperProvider) {
        this.bluetoothHelperProvider = bluetoothHelperProvider;
    }

    public static ToggleBluetoothUseCase_Factory create(
            Provider<BluetoothHelper> bluetoothHelperProvider) {
        return new ToggleBluetoothUseCase_Factory(bluetoothHelperProvider);
    }

    public static ToggleBluetoothUseCase newInstance(BluetoothHelper bluetoothHelper) {
        return new ToggleBluetoothUseCase(bluetoothHelper);
    }

    /**
     * Each call asks the provider again, so the helper's lifetime is decided by the provider, not
     * by this factory.
     */
    @Override
    public ToggleBluetoothUseCase get() {
        return newInstance(bluetoothHelperProvider.get());
    }
}
