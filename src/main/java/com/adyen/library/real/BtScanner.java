/*
 * Runs Bluetooth device discovery and forwards its events to a listener. A call to
 * scanAvailableBtDevices drops current connections, stops any running discovery, registers a fresh
 * broadcast receiver and then starts discovery. The receiver reports each found device, the start
 * and the finish, and it unregisters itself when discovery finishes. The listener and receiver
 * fields are static, so every instance shares them, and a new scan replaces what an earlier scan
 * set.
 */
package com.adyen.library.real;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.adyen.library.BtScanListener;
import com.adyen.library.util.BTUtil;

import java.util.Locale;

/**
 * This class is responsible for scanning bluetooth devices.
 */

public class BtScanner {

    private Context context;
    private static BtScanListener listener;
    private static BroadcastReceiver mReceiver = null;

    private static final String tag = "adyen-lib-" + BtScanner.class.getSimpleName();

    public BtScanner(Context context) {
        this.context = context;
    }

    /**
     * Android throws IllegalArgumentException when asked to unregister a receiver that is not
     * registered. The field is never cleared after unregistering, so a second call reaches this
     * catch and is ignored.
     */
    private void unRegisterReceiver() {
        try {
            if (mReceiver != null) {
                context.unregisterReceiver(mReceiver);
            }
        } catch (IllegalArgumentException e) {
        }
    }

    private void registerReceiver() {
        // Removes the previous scan's receiver first, so this class keeps only one receiver
        // registered at a time.
        unRegisterReceiver();
        mReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // fetch the uuids of adyen and payleven devices
                    if ((device != null) && (device.getName()!=null)){
                        // Names are lower-cased with the default locale before matching. Only
                        // names that contain either of the two vendor strings have their UUIDs
                        // fetched.
                        if (device.getName().toLowerCase(Locale.getDefault()).contains("adyen")
                                || device.getName().toLowerCase(Locale.getDefault()).contains("payleven")){
                            BTUtil.fetchUuids(device);
                        }
                    }
                    // Every found device is passed on to the listener, including unnamed devices
                    // and a null device.
                    listener.onDeviceFound(device);
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    listener.onDiscoveryStart(0, "Scanning Started");
                } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    listener.onDiscoveryComplete(0, "Scanning Complete");
                    // A receiver that a later scan has replaced must not unregister the newer one,
                    // so only the current receiver removes itself.
                    if (mReceiver == this) {
                        unRegisterReceiver();
                    }
                }
            }
        };
        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(mReceiver, filter);
    }


    /**
     * Start the scanning for new bluetooth devices.
     *
     * @param listener Event listener for receiving discovery events.
     */
    public synchronized void scanAvailableBtDevices(BtScanListener listener) {
        this.listener = listener;

        // stop all current connections
        BtConnection.disconnectDevice();

        // stop any currently running discovery
        stopScanBtDevices();

        // setup broadcastreceiver
        registerReceiver();

        // The receiver is registered before this call, so the discovery-started broadcast can
        // reach it. A false result is reported with status 1, while the broadcasts report status
        // 0.
        boolean startResult = BtConnection.getDefaultAdapter().startDiscovery();
        if (!startResult) {
            this.listener.onDiscoveryStart(1, "could not start scanning, is bluetooth enabled?");
        }
    }

    /**
     * Stop the device scanning.
     */
    public synchronized void stopScanBtDevices() {
        // stop discovery
        if (BtConnection.isDiscovering()) {
            BtConnection.cancelDiscovery();
        }
    }

}
