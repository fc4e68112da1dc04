package com.fenvevo.merchant.reader.helpers;

import android.bluetooth.BluetoothAdapter;

import android.content.Context;
import com.fenvevo.base.common.config.ConfigProvider;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class BluetoothHelper {
    public final Context context;
    public final ConfigProvider configProvider;

    public BluetoothHelper(Context context, ConfigProvider configProvider) {
        this.context = context;
        this.configProvider = configProvider;
    }

    /** Whether the device's Bluetooth adapter is on (false when the device has none). */
    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /** Asks the adapter to turn on; false when there is no adapter or it refuses. */
    public boolean enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.enable();
    }

    /** Asks the adapter to turn off; false when there is no adapter or it refuses. */
    public boolean disableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.disable();
    }
}
