/*
 * Scanner for devices below API 21, using the adapter's deprecated startLeScan and stopLeScan.
 * serviceUuids, readerType and previousAddress are ignored, so every advertising device is
 * reported. Each result is reposted to the given Handler, so Callback.onLegacyResult runs on that
 * handler's thread.
 */
package com.fenvevo.merchant.helpers;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;

import com.fenvevo.readerlib.model.ReaderType;

import java.util.List;
import java.util.UUID;

@TargetApi(18)
public class LegacyBtScanner implements BtSmartScanner {

    private final Callback mCallback;
    private final BluetoothAdapter mBluetoothAdapter;
    private final Handler mHandler;
    private LegacyBluetoothCallback mLegacyBluetoothCallback;


    public LegacyBtScanner(Callback callback, BluetoothAdapter bluetoothAdapter, Handler handler) {
        mCallback = callback;
        mBluetoothAdapter = bluetoothAdapter;
        mHandler = handler;
    }

    @Override
    public void startScan(List<UUID> serviceUuids, ReaderType readerType, String previousAddress) {
        // Each start creates a new callback, and stopScan stops the one from the latest start.
        mLegacyBluetoothCallback = new LegacyBluetoothCallback();
        //noinspection deprecation
        mBluetoothAdapter.startLeScan(mLegacyBluetoothCallback);
    }

    @Override
    public void stopScan(ScanStopListener listener) {
        //noinspection deprecation
        mBluetoothAdapter.stopLeScan(mLegacyBluetoothCallback);
        // Called right away on the caller's thread once scanning has been stopped.
        listener.onScanStopped();
    }

    @SuppressWarnings("deprecation")
    private class LegacyBluetoothCallback implements BluetoothAdapter.LeScanCallback {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] bytes) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onLegacyResult(bluetoothDevice, rssi, bytes);
                }
            });

        }
    }

}
