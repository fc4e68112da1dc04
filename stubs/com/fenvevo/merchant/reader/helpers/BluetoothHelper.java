package com.fenvevo.merchant.reader.helpers;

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
}
