/*
 * Runs a Bluetooth LE scan for card readers in rounds of three seconds on a dedicated "BT-Scanner"
 * handler thread and collects the devices found. startScan on the main thread stores the callback,
 * installs a main-thread timeout and posts MSG_START. handleMessage then dispatches start, new
 * results and stop on the scanner thread. When a round ends, the timeout calls stopScan(this),
 * which posts MSG_STOP. handleStop then reports back on the main thread through onScanStopped.
 * onScanStopped either delivers the sorted device set or starts another round, up to five rounds.
 * mIsScanning, guarded by the synchronized start and stop methods, decides which branch each step
 * takes.
 */
package com.fenvevo.merchant.reader.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.merchant.reader.ReaderModuleCoreState;
import com.fenvevo.merchant.reader.di.dagger.DaggerHandler;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.tracking.ReaderMonitoringTracking;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import unnamed.CommonUtils2;
import unnamed.ExceptionUtils;
import unnamed.ReaderServiceUuids;

public class SumUpBtSmartScanner implements BtSmartScanner, Handler.Callback, BtSmartScanner.ScanStopListener {
    /**
     * Number of rounds after which results are delivered even if none were found, so an empty
     * search lasts at most about 5 × 3000 ms = 15 s.
     */
    private static final int MAX_SCAN_ATTEMPTS = 5;
    private static final int MSG_NEW_RESULT = 2;
    private static final int MSG_START = 1;
    private static final int MSG_STOP = 3;
    /**
     * Results weaker than this are dropped: −90 dBm is ignored, while −85 and −80 dBm are kept.
     */
    private static final int RSSI_THRESHOLD = -85;
    /**
     * Length of one scan round in milliseconds before the timeout stops it.
     */
    private static final int SCAN_PERIOD = 3000;
    @Inject
    public Analytics mAnalyticsTracker;
    private BluetoothReceiver mBluetoothReceiver;
    @Inject
    public BluetoothStateChangeHelper mBluetoothStateChangeHelper;
    /**
     * Receives the final device list. It is set to null after delivery, which makes later
     * onScanStopped calls do nothing.
     */
    public BtSmartScanner.Callback mCallback;
    /**
     * Handler on the scanner thread. It is null after a full stop, until startScan creates a new
     * thread.
     */
    private Handler mHandler;
    private HandlerThread mHandlerThread;
    /**
     * Set by abortScan and reset by each startScan. While set, the next onScanStopped delivers
     * whatever was found, without checking the round count.
     */
    private boolean mIsAborted;
    /**
     * Set only once, on the first registration failure. Because nothing here clears it, the
     * Bluetooth-toggle recovery is tried at most once per scanner.
     */
    private boolean mIsBluetoothToggled;
    /**
     * True between startScan and stopScan. onNewResult forwards results only while it is set, and
     * handleStop reads it to tell whether a new round has already begun.
     */
    private boolean mIsScanning;
    private BluetoothLeScanner mLeScanner;
    @Inject
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
    private ScanCallback mScanCallback;
    /**
     * Rounds completed in the current search, counted in onScanStopped. It is reset to 0 when
     * results are delivered.
     */
    private int mScanCount;
    private BtSmartScanner.ScanStopListener mScanStopListener;
    /**
     * Main-thread handler that carries only the round timeout. It is replaced on each startScan,
     * so timeouts from older rounds are cleared.
     */
    private Handler mTimeoutHandler;
    /**
     * Devices collected across all rounds of one search. As a set, it ignores a device equal to
     * one already held.
     */
    private final Set<ScannedCardReaderDevice> mDevices = new HashSet();
    /**
     * Address to look for. When it is null, the scan filters by reader service UUIDs instead.
     */
    public String mPreviousAddress = null;
    public BluetoothAdapter mBluetoothAdapter = null;
    private BluetoothHelper mBluetoothHelper = null;

    /**
     * Watches the adapter state during a round, registered in startScan and unregistered in
     * stopScan. Turning Bluetooth off aborts the search with the devices found so far.
     */
    public class BluetoothReceiver extends BroadcastReceiver {
        private BluetoothReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public void onReceive(Context context, Intent intent) {
            int intExtra;
            // 10 and 13 are the BluetoothAdapter STATE_OFF and STATE_TURNING_OFF values. A missing
            // extra defaults to Integer.MIN_VALUE, which matches neither.
            if (intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED") && ((intExtra = intent.getIntExtra("android.bluetooth.adapter.extra.STATE", Integer.MIN_VALUE)) == 10 || intExtra == 13)) {
                CommonUtils2.logDebug("Bluetooth was turned off while scanning");
                SumUpBtSmartScanner.this.abortScan();
            }
        }
    }

    public SumUpBtSmartScanner(BluetoothHelper bluetoothHelper, String deviceToScanFor) {
        this.mScanCallback = null;
        this.mPreviousAddress = deviceToScanFor;
        this.mBluetoothAdapter = ((BluetoothManager) ReaderModuleCoreState.Instance().getContext().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        DaggerHandler.INSTANCE.getReaderComponent().inject(this);
        this.mBluetoothHelper = bluetoothHelper;
    }

    /**
     * startScan and stopScan mutate shared state and create a Handler bound to the calling looper,
     * so they must run on the main thread.
     */
    private void ensureMainThread() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return;
        }
        ExceptionUtils.fail("Must be called from main thread");
    }

    /**
     * Runs on the scanner thread. The stop listener is called on the main thread, and unless a new
     * round has already started on this thread, the thread quits afterwards, so no further
     * messages are handled.
     */
    private synchronized void handleStop() {
        CommonUtils2.logDebug("handleStop()");
        // Read under the same lock as startScan. If a new round has already begun, its handlers
        // and thread are kept, so its queued MSG_START still runs after this stop.
        boolean isNewRoundStarted = this.mIsScanning;
        if (!isNewRoundStarted) {
            this.mTimeoutHandler.removeCallbacksAndMessages(null);
            this.mHandler.removeCallbacksAndMessages(null);
            this.mHandler = null;
            this.mTimeoutHandler = null;
        }
        stop();
        // The listener is run on the main thread because onScanStopped may call startScan, which
        // checks for the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                SumUpBtSmartScanner.this.mScanStopListener.onScanStopped();
                SumUpBtSmartScanner.this.mScanStopListener = null;
            }
        });
        if (!isNewRoundStarted) {
            this.mHandlerThread.quit();
            this.mHandlerThread = null;
        }
    }

    /**
     * After SCAN_PERIOD ms on the main thread, ends the round by stopping with this scanner as the
     * listener. It does nothing if the round was already stopped.
     */
    private void installTimeout() {
        this.mTimeoutHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                if (SumUpBtSmartScanner.this.mIsScanning) {
                    CommonUtils2.logDebug("Bluetooth scan timeout");
                    SumUpBtSmartScanner.this.stopScan(SumUpBtSmartScanner.this);
                }
            }
        }, SCAN_PERIOD);
    }

    private boolean isAdapterOn() {
        BluetoothAdapter bluetoothAdapter = this.mBluetoothAdapter;
        return bluetoothAdapter != null && bluetoothAdapter.getState() == BluetoothAdapter.STATE_ON;
    }

    /**
     * Gives a readable label for logging. For an unknown code it calls ExceptionUtils.fail before
     * returning null.
     */
    private String translateMessage(int what) {
        if (what != MSG_START) {
            if (what != MSG_NEW_RESULT) {
                if (what == MSG_STOP) {
                    return "MSG_STOP";
                }
                ExceptionUtils.fail("unknown message: " + what);
                return null;
            }
            return "MSG_NEW_RESULT";
        }
        return "MSG_START";
    }

    @Override // com.fenvevo.merchant.reader.bluetooth.BtSmartScanner
    public void abortScan() {
        CommonUtils2.logDebug("Aborting the scanning and returning any result found so far");
        this.mIsAborted = true;
        stopScan(this);
    }

    /**
     * Runs on the scanner thread for messages posted by startScan, onNewResult and stopScan. It
     * returns false only for codes it does not handle.
     */
    @Override // android.os.Handler.Callback
    public boolean handleMessage(Message msg) {
        CommonUtils2.logDebug("handleMessage: " + translateMessage(msg.what));
        int what = msg.what;
        if (what != MSG_START) {
            if (what != MSG_NEW_RESULT) {
                if (what != MSG_STOP) {
                    return false;
                }
                handleStop();
                return true;
            }
            ScannedCardReaderDevice newDevice = (ScannedCardReaderDevice) msg.obj;
            handleNewResult(newDevice);
            return true;
        }
        start();
        return true;
    }

    /**
     * Runs on the scanner thread, so mDevices is changed only there.
     */
    public void handleNewResult(ScannedCardReaderDevice newDevice) {
        // On Android versions above R (API 30), a null name is replaced by a placeholder so the
        // device passes the completeness check below.
        if (newDevice.getName() == null && Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            newDevice.setName("SumUp ###");
            CommonUtils2.logError("Handling device name null for Android OS > 30, setting up device name: " + newDevice.getName() + ", current Android OS:" + Build.VERSION.SDK_INT + ", and UUID: " + newDevice.getServiceUUID());
        }
        if (newDevice.getName() != null && newDevice.getAddress() != null) {
            // A signal below −85 dBm ends handling without adding the device.
            if (newDevice.getRssi() < RSSI_THRESHOLD) {
                newDevice.getName();
                newDevice.getAddress();
                newDevice.getRssi();
                return;
            } else if (this.mDevices.add(newDevice)) {
                newDevice.getName();
                newDevice.getAddress();
                newDevice.getRssi();
                Objects.toString(newDevice.getServiceUUID());
                return;
            } else {
                newDevice.getName();
                newDevice.getAddress();
                return;
            }
        }
        CommonUtils2.logError("Device information incomplete, device name: " + newDevice.getName() + ", device address: " + newDevice.getAddress() + ", current Android OS:" + Build.VERSION.SDK_INT + ", and UUID: " + newDevice.getServiceUUID());
    }

    /**
     * Called from the LE scan callbacks. It turns a raw result into a device and queues it for the
     * scanner thread, dropping results that arrive after the round was stopped.
     */
    public void onNewResult(BluetoothDevice device, int rssi, UUID serviceId) {
        if (this.mIsScanning) {
            ScannedCardReaderDevice newDevice = new ScannedCardReaderDevice(device.getName(), device.getAddress(), serviceId, rssi);
            this.mHandler.obtainMessage(MSG_NEW_RESULT, newDevice).sendToTarget();
        }
    }

    /**
     * Called on the main thread at the end of each round. Example: if rounds one to four find
     * nothing, each one calls startScan again. The fifth stop reaches a count of 5, records the
     * max-attempts event and delivers an empty list.
     */
    @Override // com.fenvevo.merchant.reader.bluetooth.BtSmartScanner.ScanStopListener
    public void onScanStopped() {
        if (this.mCallback == null) {
            return;
        }
        CommonUtils2.logDebug("onScanStopped()");
        this.mScanCount++;
        // Results are delivered when the search was aborted, when any device was found, or when
        // the round limit is reached. Otherwise the search continues with the same callback.
        if (this.mIsAborted || !this.mDevices.isEmpty() || this.mScanCount == MAX_SCAN_ATTEMPTS) {
            int deviceCount = this.mDevices.size();
            int scanCount = this.mScanCount;
            if (scanCount == MAX_SCAN_ATTEMPTS) {
                ReaderMonitoringTracking.trackMaxScanAttemptsReached(this.mAnalyticsTracker, scanCount, deviceCount, this.mIsAborted);
            }
            // The set is copied and sorted by the devices' natural order before delivery. It is
            // then cleared along with the callback and count, ready for a new search.
            ArrayList<ScannedCardReaderDevice> list = new ArrayList<>(this.mDevices);
            Collections.sort(list);
            this.mCallback.onScanResult(list);
            this.mCallback = null;
            this.mScanCount = 0;
            this.mDevices.clear();
            return;
        }
        startScan(this.mCallback);
    }

    /**
     * Registers a new receiver instance for every round. This is paired with
     * unregisterBluetoothReceiver in stopScan.
     */
    public void registerBluetoothReceiver() {
        this.mBluetoothReceiver = new BluetoothReceiver();
        IntentFilter intentFilter = new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED");
        ReaderModuleCoreState.Instance().getContext().registerReceiver(this.mBluetoothReceiver, intentFilter);
    }

    /**
     * Runs on the scanner thread for MSG_START.
     */
    public void start() {
        CommonUtils2.logDebug("start()");
        // When the adapter is off, no scan is started and mLeScanner is left as it was. The round
        // then ends through the timeout.
        if (!isAdapterOn()) {
            StringBuilder sb = new StringBuilder();
            sb.append("Adapter is off when trying to start scanning. Skipping. Adapter is null=");
            sb.append(this.mBluetoothAdapter == null);
            CommonUtils2.logDebug(sb.toString());
            if (this.mBluetoothAdapter != null) {
                CommonUtils2.logDebug("Adapter state=" + this.mBluetoothAdapter.getState());
                return;
            }
            return;
        }
        this.mLeScanner = this.mBluetoothAdapter.getBluetoothLeScanner();
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        ArrayList<ScanFilter> filters = new ArrayList<>();
        // Without a target address, one filter is built per reader service UUID across all four
        // groups. An advertisement matching any one filter is reported.
        if (this.mPreviousAddress == null) {
            UUID defaultServiceUuid = ReaderServiceUuids.DEFAULT_SERVICE_UUID;
            ArrayList<UUID> serviceUuids = new ArrayList<>();
            serviceUuids.addAll(ReaderServiceUuids.PRIMARY_SERVICE_UUIDS);
            serviceUuids.addAll(ReaderServiceUuids.SECONDARY_SERVICE_UUIDS);
            serviceUuids.add(ReaderServiceUuids.SINGLE_SERVICE_UUID);
            serviceUuids.addAll(ReaderServiceUuids.OTHER_SERVICE_UUIDS);
            for (UUID scanServiceUUID : serviceUuids) {
                ScanFilter filter = new ScanFilter.Builder().setServiceUuid(new ParcelUuid(scanServiceUUID)).build();
                filters.add(filter);
            }
        } else {
            ScanFilter filter2 = new ScanFilter.Builder().setDeviceAddress(this.mPreviousAddress).build();
            filters.add(filter2);
        }
        this.mScanCallback = new ScanCallback() {
            @Override // android.bluetooth.le.ScanCallback
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    // Results without advertised service UUIDs are skipped. For the rest, only the
                    // first UUID is passed on.
                    if (result.getScanRecord().getServiceUuids() != null) {
                        SumUpBtSmartScanner.this.onNewResult(result.getDevice(), result.getRssi(), result.getScanRecord().getServiceUuids().get(0).getUuid());
                    }
                }
            }

            @Override // android.bluetooth.le.ScanCallback
            public void onScanFailed(int errorCode) {
                super.onScanFailed(errorCode);
                CommonUtils2.logDebug("onScanFailed() " + errorCode);
                // Error 2 is registration failure. The first time it happens, the scan is stopped,
                // Bluetooth is toggled and a new round starts with the stored callback. Later
                // failures, and any other code, abort the search.
                if (errorCode == 2 && !SumUpBtSmartScanner.this.mIsBluetoothToggled) {
                    CommonUtils2.logDebug("SCAN_FAILED_APPLICATION_REGISTRATION_FAILED - BT stack is broken");
                    SumUpBtSmartScanner.this.stopScan(new BtSmartScanner.ScanStopListener() {
                        @Override // com.fenvevo.merchant.reader.bluetooth.BtSmartScanner.ScanStopListener
                        public void onScanStopped() {
                            CommonUtils2.logDebug("Toggling the bluetooth and trying to recover");
                            SumUpBtSmartScanner.this.mIsBluetoothToggled = true;
                            SumUpBtSmartScanner.this.mBluetoothStateChangeHelper.toggleBluetooth(SumUpBtSmartScanner.this.mBluetoothHelper, new BluetoothStateChangeHelper.Callback() {
                                @Override // com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper.Callback
                                public void onComplete() {
                                    // Restarting with mCallback keeps the caller's callback. The
                                    // custom stop listener bypasses onScanStopped, so this round
                                    // is not counted.
                                    SumUpBtSmartScanner.this.startScan(SumUpBtSmartScanner.this.mCallback);
                                }
                            });
                        }
                    });
                    return;
                }
                CommonUtils2.logDebug("Scan failed for unknown reason");
                SumUpBtSmartScanner.this.abortScan();
            }

            @Override // android.bluetooth.le.ScanCallback
            public void onScanResult(int callbackType, ScanResult result) {
                if (result.getScanRecord().getServiceUuids() == null) {
                    return;
                }
                SumUpBtSmartScanner.this.onNewResult(result.getDevice(), result.getRssi(), result.getScanRecord().getServiceUuids().get(0).getUuid());
            }
        };
        // Matches arrive through mScanCallback, and stop() later needs the same callback instance
        // to end this scan.
        this.mLeScanner.startScan(filters, settings, this.mScanCallback);
    }

    /**
     * Starts one round. A repeated call while a round is running only logs a warning and keeps the
     * original callback.
     */
    @Override // com.fenvevo.merchant.reader.bluetooth.BtSmartScanner
    public synchronized void startScan(BtSmartScanner.Callback callback) {
        ensureMainThread();
        if (this.mIsScanning) {
            CommonUtils2.logWarning("Scanning already in progress");
            return;
        }
        CommonUtils2.logDebug("Starting bluetooth scanning");
        this.mIsScanning = true;
        this.mCallback = callback;
        // A scanner thread whose stop is still pending is kept, so this round starts after that stop.
        if (this.mHandlerThread == null || !this.mHandlerThread.isAlive()) {
            this.mHandlerThread = new HandlerThread("BT-Scanner");
            this.mHandlerThread.start();
            this.mHandler = new Handler(this.mHandlerThread.getLooper(), this);
        }
        // Clearing the old timeout handler keeps an earlier round's pending timeout from stopping
        // this new round early.
        if (this.mTimeoutHandler != null) {
            this.mTimeoutHandler.removeCallbacksAndMessages(null);
        }
        // Bound to the main looper, because ensureMainThread has passed.
        this.mTimeoutHandler = new Handler();
        this.mIsAborted = false;
        installTimeout();
        registerBluetoothReceiver();
        // start() runs on the scanner thread only after any earlier queued messages, such as a
        // pending MSG_STOP.
        this.mHandler.obtainMessage(MSG_START, callback).sendToTarget();
    }

    /**
     * Runs from handleStop on the scanner thread. It stops the LE scan that start() began, and
     * skips this when the adapter is already off.
     */
    public void stop() {
        CommonUtils2.logDebug("stop()");
        if (!isAdapterOn()) {
            CommonUtils2.logWarning("Adapter was turned off while scanning. Skipping.");
            return;
        }
        BluetoothLeScanner bluetoothLeScanner = this.mLeScanner;
        // mLeScanner is still null when start() found the adapter off in every round so far. This
        // case is reported to the observability adapter.
        if (bluetoothLeScanner == null) {
            String msg = "Trying to stop scan but adapter was turned off when trying to start scanning. Nothing to stop. Returning.";
            CommonUtils2.logDebug(msg);
            this.mObservabilityAdapter.logException("BtAdapterOnAndScannerNullStopScan");
            return;
        }
        bluetoothLeScanner.stopScan(this.mScanCallback);
        this.mScanCallback = null;
    }

    /**
     * Ends the current round. The listener is called later on the main thread after the scanner
     * thread stops, or at once when no round is running or the thread has died.
     */
    @Override // com.fenvevo.merchant.reader.bluetooth.BtSmartScanner
    public synchronized void stopScan(BtSmartScanner.ScanStopListener listener) {
        ensureMainThread();
        // With no round running, the listener is called synchronously, and the receiver is not
        // unregistered a second time.
        if (!this.mIsScanning) {
            CommonUtils2.logDebug("Scanning already stopped");
            listener.onScanStopped();
            return;
        }
        CommonUtils2.logDebug("Stopping bluetooth scanning");
        this.mIsScanning = false;
        this.mScanStopListener = listener;
        unregisterBluetoothReceiver();
        Thread thread = this.mHandlerThread;
        // A live thread gets MSG_STOP, so the stop is queued after any pending results from this
        // round.
        if (thread != null && thread.isAlive()) {
            this.mHandler.obtainMessage(MSG_STOP).sendToTarget();
            return;
        }
        CommonUtils2.logDebug("BT-Scanner randomly died");
        listener.onScanStopped();
    }

    /**
     * Expects the receiver registered by the same round. It is unregistered once per round, in
     * stopScan.
     */
    public void unregisterBluetoothReceiver() {
        ReaderModuleCoreState.Instance().getContext().unregisterReceiver(this.mBluetoothReceiver);
        this.mBluetoothReceiver = null;
    }
}
