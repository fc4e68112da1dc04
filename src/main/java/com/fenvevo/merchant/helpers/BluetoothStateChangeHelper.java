/*
 * Turns the default Bluetooth adapter off and on again, or just on, and reports back once the
 * adapter reaches STATE_ON. Each call registers its own one-shot receiver for ACTION_STATE_CHANGED
 * on the CoreState context. That receiver unregisters itself when the adapter is on and then calls
 * Callback.onComplete.
 */
package com.fenvevo.merchant.helpers;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.fenvevo.merchant.CoreState;

public class BluetoothStateChangeHelper {

    public interface Callback {
        void onComplete();
    }

    /**
     * Disables and enables the bluetooth
     *
     * @param callback
     */
    public static void toggleBluetooth(final Callback callback) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // delay the bluetooth start after the adapter has been turned off
        final Handler handler = new Handler();

        // An enabled adapter is turned off first and re-enabled by the receiver on STATE_OFF. A
        // disabled adapter is simply enabled, so the receiver only has to wait for STATE_ON.
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        } else {
            bluetoothAdapter.enable();
        }

        final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    return;
                }
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                // Waits 1000 ms after STATE_OFF before enabling again; intermediate states such as
                // turning on or turning off are ignored.
                if (state == BluetoothAdapter.STATE_OFF) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bluetoothAdapter.enable();
                        }
                    }, 1000);
                } else if (state == BluetoothAdapter.STATE_ON) {
                    try {
                        // Unregistering throws IllegalArgumentException if this receiver is
                        // already gone; the exception is swallowed so the callback still runs.
                        CoreState.Instance().getContext().unregisterReceiver(this);
                    } catch (IllegalArgumentException ignored) {
                        // ignored
                    }
                    callback.onComplete();
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        CoreState.Instance().getContext().registerReceiver(mReceiver, filter);
    }

    /**
     * Method for enabling the bluetooth adapter
     *
     * @param callback
     */
    public static void turnBluetoothOn(final Callback callback) {
        final BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // If the adapter is already on, the callback runs at once and no receiver is registered.
        if (bluetoothAdapter.isEnabled()) {
            callback.onComplete();
            return;
        }

        bluetoothAdapter.enable();

        final BroadcastReceiver mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                String action = intent.getAction();
                if (!action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    return;
                }
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);

                // Only STATE_ON ends the wait. If the adapter never gets there, the receiver stays
                // registered and the callback never runs.
                if (state == BluetoothAdapter.STATE_ON) {
                    try {
                        CoreState.Instance().getContext().unregisterReceiver(this);
                    } catch (IllegalArgumentException ignored) {
                        // ignored
                    }
                    callback.onComplete();
                }
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        CoreState.Instance().getContext().registerReceiver(mReceiver, filter);
    }
}
