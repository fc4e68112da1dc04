/*
 * Runs a Bluetooth LE scan through BluetoothLeScanner on a private worker thread. startScan
 * records the filter inputs, starts a new HandlerThread and posts MSG_START_SCAN, while stopScan
 * posts MSG_STOP_SCAN. WorkerCallback handles both messages on that one thread, so scanner setup
 * and teardown run in order. Results and failures go to the Callback, and the stop listener is
 * called on the worker thread after the thread has been told to quit.
 */
package com.fenvevo.merchant.helpers;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.ParcelUuid;

import com.fenvevo.android.logging.Log;
import com.fenvevo.readerlib.model.ReaderType;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@TargetApi(21)
public class ModernBtSmartScanner implements BtSmartScanner {

    private static final int MSG_START_SCAN = 1;
    private static final int MSG_STOP_SCAN = 2;
    private final BluetoothAdapter mBluetoothAdapter;
    /**
     * Set by startScan and read on the worker thread when the filters are built.
     */
    private List<UUID> mServiceUuids;
    private final Callback mCallback;
    private Handler mWorkerHandler;
    private HandlerThread mWorkerThread;
    private String mPreviousAddress;

    public ModernBtSmartScanner(Callback callback, BluetoothAdapter bluetoothAdapter) {
        mCallback = callback;
        mBluetoothAdapter = bluetoothAdapter;
    }

    /**
     * Each call starts another worker thread; readerType is not used.
     */
    @Override
    public void startScan(List<UUID> serviceUuids, ReaderType readerType, String previousAddress) {
        mServiceUuids = serviceUuids;
        mPreviousAddress = previousAddress;

        mWorkerThread = new HandlerThread("BTSmartScan-Worker");
        mWorkerThread.start();
        mWorkerHandler = new Handler(mWorkerThread.getLooper(), new WorkerCallback());

        mWorkerHandler.obtainMessage(MSG_START_SCAN).sendToTarget();
    }

    @Override
    public void stopScan(ScanStopListener listener) {
        // Needs an earlier startScan, because mWorkerHandler is created there. The stop runs after
        // any start that is already queued.
        mWorkerHandler.obtainMessage(MSG_STOP_SCAN, listener).sendToTarget();
    }

    /**
     * Clears the field before quitting, so a repeated call does nothing. quit drops queued
     * messages and ends the looper.
     */
    private void stopWorkerThread() {
        if (mWorkerThread != null) {
            HandlerThread thread = mWorkerThread;
            mWorkerThread = null;
            // Quitting the looper lets the HandlerThread end.
            thread.quit();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private class WorkerCallback implements Handler.Callback {


        private BluetoothLeScanner mLEScanner;
        private ScanSettings mScanSettings;
        private ArrayList<ScanFilter> mScanFilters;
        private ScanCallback mScanCallback;

        @Override
        public boolean handleMessage(Message msg) {
            Log.d("Message to handle: " + msg);
            // Unknown message codes are ignored but still reported as handled.
            switch (msg.what) {
                case MSG_START_SCAN:
                    handleStartScan();
                    break;
                case MSG_STOP_SCAN:
                    handleStopScan((ScanStopListener) msg.obj);
            }
            return true;
        }

        private void handleStartScan() {
            initLeScanner();
            mLEScanner.startScan(mScanFilters, mScanSettings, mScanCallback);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void initLeScanner() {
            mLEScanner = mBluetoothAdapter.getBluetoothLeScanner();
            mScanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            mScanFilters = new ArrayList<>();

            // A known previous address narrows the scan to that one device. Otherwise there is one
            // filter per service UUID, and an empty UUID list gives no filters, so every device
            // matches.
            if (mPreviousAddress != null) {
                mScanFilters.add(new ScanFilter.Builder().setDeviceAddress(mPreviousAddress).build());
            } else {
                for (UUID uuid : mServiceUuids) {
                    mScanFilters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
                }
            }


            // onScanResult forwards each match to the Callback; batch results are dropped.
            mScanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, final ScanResult result) {
                    super.onScanResult(callbackType, result);
                    mCallback.onNewResult(result);
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);

                    // Only error code 2 asks the Callback to toggle Bluetooth; other failures go
                    // no further than super.
                    if (errorCode == 2) {
                        mCallback.toggleBluetooth();
                    }
                }
            };
        }


        private void handleStopScan(ScanStopListener listener) {
            // Clears any queued start so it cannot run after the stop.
            mWorkerHandler.removeCallbacksAndMessages(null);
            // The scanner is stopped only while the adapter is on; when it is off, the listener is
            // still called.
            if (mBluetoothAdapter.isEnabled()) {
                mLEScanner.stopScan(mScanCallback);
            }
            stopWorkerThread();
            listener.onScanStopped();
        }
    }
}
