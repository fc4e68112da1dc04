package com.fenvevo.merchant.reader.helpers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

/**
 * The newer card-reader SDK's Bluetooth toggle (its class is not in the tree; this follows the
 * legacy com.fenvevo.merchant.helpers.BluetoothStateChangeHelper): turns Bluetooth off and on
 * again and calls back once it is on.
 */
public class BluetoothStateChangeHelper {

    public interface Callback {
        void onComplete();
    }

    public BluetoothStateChangeHelper() {
    }

    public void toggleBluetooth(BluetoothHelper bluetoothHelper, final Callback callback) {
        final Context context = bluetoothHelper.context;
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        final Handler handler = new Handler(Looper.getMainLooper());
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                    return;
                }
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothAdapter.enable();
                        }
                    }, 1000);
                } else if (state == BluetoothAdapter.STATE_ON) {
                    try {
                        context.unregisterReceiver(this);
                    } catch (IllegalArgumentException ignored) {
                    }
                    callback.onComplete();
                }
            }
        };
        context.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }
}
