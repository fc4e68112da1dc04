package com.adyen.library;

import android.bluetooth.BluetoothDevice;

/**
 * Receives the Bluetooth devices found by a scan.
 */
public interface BtScanListener {

	void onDiscoveryStart(int code, String message);

	void onDeviceFound(BluetoothDevice device);

	void onDiscoveryComplete(int code, String message);
}
