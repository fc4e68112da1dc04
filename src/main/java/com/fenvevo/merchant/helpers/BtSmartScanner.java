/*
 * Contract for a Bluetooth LE scan: startScan looks for readers by service UUIDs or by a previous
 * address, results come back through Callback, and stopScan reports that the scan has ended
 * through ScanStopListener.
 */
package com.fenvevo.merchant.helpers;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;

import com.fenvevo.readerlib.model.ReaderType;

import java.util.List;
import java.util.UUID;

public interface BtSmartScanner {

    interface ScanStopListener {
        void onScanStopped();
    }

    interface Callback {
        void toggleBluetooth();
        void onNewResult(ScanResult scanResult);

        /**
         * @noinspection deprecation
         */
        void onLegacyResult(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord);
    }

    void startScan(List<UUID> serviceUuids, ReaderType readerType, String previousAddress);

    void stopScan(ScanStopListener listener);
}
