/*
 * Runs one Bluetooth Smart scan at a time for a PIN+ card reader and posts the devices it found as
 * a scan result event on the app bus. startScan picks the service UUIDs for the reader type, arms
 * a total timeout and a repeating poll on one Handler, and starts a legacy or Lollipop scanner
 * that calls back with each advertisement. Results are filtered by UUID, signal strength or a
 * remembered address into shared lists, and finishScan stops the scanner before sendResults
 * reports them. stopScan clears every pending Handler task, so the timers, the deferred finish and
 * any pending abort callback belong to the scan being stopped.
 */
package com.fenvevo.merchant.controllers;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;
import androidx.annotation.Nullable;

import com.fenvevo.android.logging.Log;
import com.fenvevo.merchant.CoreState;
import com.fenvevo.merchant.Network.rpcActions.rpcActionLog;
import com.fenvevo.merchant.Network.rpcManager;
import com.fenvevo.merchant.cardreader.ReaderLibManager;
import com.fenvevo.merchant.events.PinPlusBluetoothScanResultEvent;
import com.fenvevo.merchant.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.helpers.BtSmartScanner;
import com.fenvevo.merchant.helpers.LegacyBtScanner;
import com.fenvevo.merchant.helpers.ModernBtSmartScanner;
import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.helpers.ScannedUnkownBTDevice;
import com.fenvevo.merchant.tracking.EventTracker;
import com.fenvevo.merchant.util.BluetoothUtils;
import com.fenvevo.readerlib.model.ConnectionMode;
import com.fenvevo.readerlib.model.ReaderType;
import com.fenvevo.readerlib.pinplus.transport.BtSmartAirTransport;
import com.fenvevo.readerlib.pinplus.transport.BtSmartGmxTransport;
import com.fenvevo.readerlib.pinplus.util.BluetoothDeviceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton that the active scanner calls back into, with all scan state kept in its
 * fields between startScan and the result report.
 */
@TargetApi(18)
public class PinPlusBTSmartDiscoveryController implements BtSmartScanner.Callback {

    /**
     * Upper bound for a whole scan, armed by installTimeout; finishScan runs when it fires even if
     * no reader was found.
     */
    public static final long TOTAL_DETECTION_TIMEOUT_MS = 15000L;
    /**
     * Poll interval: every 3 seconds the scan ends if at least one PIN+ device has been measured,
     * otherwise polling repeats.
     */
    private static final long SCAN_PERIOD = 3000;
    /**
     * Readings must be strictly above this value in dBm, so -84 is kept and -85 is dropped.
     */
    private static final int RSSI_THRESHOLD = -85;
    private static PinPlusBTSmartDiscoveryController sInstance;


    @Inject
    ReaderLibManager mReaderLibManager;

    @Inject
    EventTracker mTracker;

    /**
     * PIN+ devices that passed the filters; cleared at each startScan and sorted before being
     * reported.
     */
    private ArrayList<ScannedPinPlusBluetoothDevice> mMeasuredDevices;
    /**
     * Devices that advertised no parseable UUIDs, kept only for the fallback in handleBrokenBT.
     */
    private ArrayList<ScannedUnkownBTDevice> mMeasuredUnknownDevices;

    /**
     * When non-null, the scan looks only for this remembered reader and ends on the first match.
     */
    private String mPreviousAddress;
    private final Handler mHandler;
    private final BluetoothAdapter mBluetoothAdapter;

    /**
     * True from startScan until the scanner reports it has stopped.
     */
    private boolean mIsScanRunning;
    // reference used to access the different BT api implementations
    private BtSmartScanner mBtSmartScanner;
    private ReaderType mReaderType;
    /**
     * UUIDs that legacy results must advertise, chosen by reader type in startScan.
     */
    private List<UUID> mServiceUuids;
    /**
     * While true, scan results are ignored and a completed toggle restarts the scan; stopScan
     * clears it.
     */
    private boolean mBluetoothToggleInProgress;
    // Set by the first finishScan of a scan, so later results do not finish it again.
    private boolean mIsScanFinishing;

    public static synchronized PinPlusBTSmartDiscoveryController getInstance() {
        if (sInstance == null) {
            sInstance = new PinPlusBTSmartDiscoveryController();
        }
        return sInstance;
    }

    /**
     * Does not create the singleton: with no instance or no running scan the listener is called at
     * once, otherwise only after the scanner has stopped.
     */
    public static void abortScan(@Nullable final ScanAbortListener listener) {
        if (sInstance == null) {
            if (listener != null) {
                listener.onScanAborted();
            }
            return;
        }
        final PinPlusBTSmartDiscoveryController instance = getInstance();
        if (instance.mIsScanRunning) {
            instance.stopScan(listener);
        } else {
            if (listener != null) {
                listener.onScanAborted();
            }
        }
    }

    /**
     * Injection must run first so the tracker and reader manager are set before any scan starts.
     */
    private PinPlusBTSmartDiscoveryController() {
        CoreState.Instance().inject(this);

        BluetoothManager bluetoothManager = (BluetoothManager) CoreState.Instance().getContext().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        mHandler = new Handler();

        // Below Lollipop the legacy scanner is used and gets the Handler, so its callbacks share
        // the thread used by the timers here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mBtSmartScanner = new LegacyBtScanner(this, mBluetoothAdapter, mHandler);
        } else {
            // Use the new Lollipop API
            mBtSmartScanner = new ModernBtSmartScanner(this, mBluetoothAdapter);
        }
    }

    public void startScan(ReaderType readerType) {
        startScan(readerType, null);
    }

    public void startScan(final ReaderType readerType, @Nullable final String previousAddress) {
        Log.d("startScan() " + readerType + " previous address " + previousAddress);

        // A second start stops the running scan, reports it to tracking and the backend, then
        // starts again with the new arguments once the stop completes.
        if (mIsScanRunning) {
            Log.e("Scan is already running, aborting previous scan!");

            mTracker.event("debug", "bt_scan_already_running");

            sendLogToBackend(readerType);

            stopScan(new ScanAbortListener() {
                @Override
                public void onScanAborted() {
                    startScan(readerType, previousAddress);
                }
            });

            return;
        }

        // Resets per-scan flags so a finish or toggle from an earlier scan cannot affect this one.
        mIsScanRunning = true;
        mIsScanFinishing = false;
        mBluetoothToggleInProgress = false;
        mPreviousAddress = previousAddress;
        mReaderType = readerType;

        // Any reader type other than the Air uses the GMX UUIDs and first drops existing bonds to
        // GMX readers.
        if (mReaderType == ReaderType.PINPLUS_AIR) {
            mServiceUuids = BtSmartAirTransport.PINPLUS_AIR_SERVICE_UUIDS;
        } else {
            mServiceUuids = BtSmartGmxTransport.PINPLUS_GMX_SERVICE_UUIDS;

            // remove the existing bonds to GMX readers
            unbondGmxReaders();
        }
        mMeasuredDevices = new ArrayList<>();
        mMeasuredUnknownDevices = new ArrayList<>();

        // Two timers run together: the 15-second limit and the 3-second poll; whichever ends the
        // scan first clears the other through stopScan.
        installTimeout();
        waitForInterval(SCAN_PERIOD);

        mBtSmartScanner.startScan(mServiceUuids, mReaderType, mPreviousAddress);
    }

    /**
     * Removes the existing bonds to GMX card readers.
     */
    private void unbondGmxReaders() {
        final BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        final Set<BluetoothDevice> bondedDevices = btAdapter.getBondedDevices();

        for (BluetoothDevice bondedDevice : bondedDevices) {
            // Only bonded devices whose name starts with "Pin+" are unbonded; unnamed devices are
            // skipped.
            if (bondedDevice.getName() != null) {
                String deviceName = bondedDevice.getName();
                if (deviceName.startsWith("Pin+")) {
                    Log.d("Removing bond with " + deviceName);
                    BluetoothDeviceUtils.removeBond(bondedDevice);
                }
            }
        }
    }

    private void sendLogToBackend(ReaderType readerType) {
        JSONObject details = new JSONObject();
        try {
            details.put("bt_scan_already_running", readerType.toString());
            rpcManager.Instance().postAction(new rpcActionLog(details));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void installTimeout() {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                finishScan();
            }
        }, TOTAL_DETECTION_TIMEOUT_MS);
    }

    public void waitForInterval(long intervalMs) {
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // With a reader found after 3 seconds the scan ends; otherwise the check is queued
                // again, up to the total timeout.
                if (mMeasuredDevices.isEmpty()) {
                    waitForInterval(SCAN_PERIOD);
                } else {
                    finishScan();
                }
            }
        }, intervalMs);
    }

    private void finishScan() {
        // The timeout, the poll and the scan results can each call this, so only the first call
        // per scan stops the scanner and sends the results.
        if (mIsScanFinishing) {
            return;
        }
        mIsScanFinishing = true;
        if (!mBluetoothAdapter.isEnabled()) {
        }
        stopScan(new ScanAbortListener() {
            @Override
            public void onScanAborted() {
                sendResults();
            }
        });
    }

    private void stopScan(final ScanAbortListener listener) {
        // Drops the timeout, the poll and any queued finish, so none of them runs after this stop.
        mHandler.removeCallbacksAndMessages(null);
        mBluetoothToggleInProgress = false;

        mBtSmartScanner.stopScan(new BtSmartScanner.ScanStopListener() {
            @Override
            public void onScanStopped() {
                mIsScanRunning = false;
                // The caller's listener runs 500 ms after the scanner reports it has stopped, and
                // only then can a restart begin.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onScanAborted();
                        }
                    }
                }, 500L);
            }
        });
    }

    public void sendResults() {
        Collections.sort(mMeasuredDevices);

        // On one hard-coded device model the results go through handleBrokenBT instead of being
        // posted directly.
        if (isBTBroken()) {
            handleBrokenBT();
            return;
        }

        reportScanResult(mMeasuredDevices);
    }

    private void reportScanResult(ArrayList<ScannedPinPlusBluetoothDevice> devices) {
        Log.d("reportScanResult(): " + devices);

        CoreState.getBus().post(new PinPlusBluetoothScanResultEvent(devices));
    }


    /**
     * Only readings above the threshold reach the PIN+ list; weaker ones are logged and dropped.
     */
    private void filterByRssi(BluetoothDevice device, UUID uuid, int rssi) {
        if (rssi > RSSI_THRESHOLD) {
            addDeviceToList(device, rssi, uuid);
        } else {
            Log.d("PIN+ signal below threshold for " + device.getName() + "/" + device.getAddress() + " with " + rssi);
        }
    }

    private synchronized void addDeviceToUnknownList(final BluetoothDevice device, final int rssi) {
        if (device.getAddress() == null) {
            Log.e("Device information incomplete");
            return;
        }

        ScannedUnkownBTDevice cardReader = new ScannedUnkownBTDevice(device.getAddress(), rssi);
        // Relies on the equals of the unknown device type, so a repeated device keeps its first
        // reading.
        if (!mMeasuredUnknownDevices.contains(cardReader)) {
            Log.d(device.toString());
            mMeasuredUnknownDevices.add(cardReader);
        }
    }

    private synchronized void addDeviceToList(BluetoothDevice device, int rssi, UUID uuid) {
        // Devices without a name or address are dropped, since both go into the scanned entry.
        if (device.getName() == null || device.getAddress() == null) {
            Log.e("Device information incomplete");
            return;
        }
        ScannedPinPlusBluetoothDevice cardReader = new ScannedPinPlusBluetoothDevice(device.getName(), device.getAddress(), uuid, rssi);

        // replace a previously measured entry for the same device
        if (!mMeasuredDevices.remove(cardReader)) {
            Log.d("Card reader detected: " + device.toString() + " - RSSI " + rssi + "- UUID " + uuid);
        }
        mMeasuredDevices.add(cardReader);
    }

    private boolean isBTBroken() {
        return "Lenovo A3500-FL".equals(Build.MODEL);
    }

    private void handleBrokenBT() {
        // use all found PIN+ devices
        if (!mMeasuredDevices.isEmpty()) {
            reportScanResult(mMeasuredDevices);
            return;
        }

        if (!mMeasuredUnknownDevices.isEmpty()) {
            // With no PIN+ device, the first unknown device after sorting is saved as the reader
            // address for the current type and handed to the reader library to detect; no scan
            // result event is posted in that case.
            Collections.sort(mMeasuredUnknownDevices);

            if (mReaderType == ReaderType.PINPLUS_GMX) {
                CoreState.Instance().getUserPreferences().setPinPlusGmxBtSmartAddress(
                    mMeasuredUnknownDevices.get(0).getAddress());
            } else if (mReaderType == ReaderType.PINPLUS_AIR) {
                CoreState.Instance().getUserPreferences().setPinPlusAirBtSmartAddress(
                    mMeasuredUnknownDevices.get(0).getAddress());
            }

            mReaderLibManager.detectCardReader(mReaderType, ConnectionMode.BLUETOOTH_SMART);
            return;
        }

        // fall back to regular behaviour
        reportScanResult(mMeasuredDevices);
    }

    @Override
    public void onLegacyResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A late result is only logged and is still processed below.
        if (!mIsScanRunning) {
            Log.e("Scan should not be running!");
        }

        if (mBluetoothToggleInProgress) {
            return;
        }

        // In remembered-address mode only that exact address counts, it is stored without a UUID,
        // and the finish is posted to the Handler; other devices are ignored.
        if (mPreviousAddress != null) {
            if (device.getAddress().equals(mPreviousAddress)) {
                addDeviceToList(device, rssi, null);
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        finishScan();
                    }
                });
            }
            return;
        }

        List<UUID> uuids = BluetoothUtils.parseUUIDs(scanRecord);

        // Each advertised UUID that is one of the reader's service UUIDs goes through the RSSI
        // filter; a record with no UUIDs lands in the unknown list.
        if (uuids.size() > 0) {
            for (UUID uuid : uuids) {
                if (mServiceUuids.contains(uuid)) {
                   filterByRssi(device, uuid, rssi);
                }
            }
        } else {
            addDeviceToUnknownList(device, rssi);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onNewResult(final ScanResult result) {
        if (!mIsScanRunning) {
            Log.e("Scan should not be running!");
        }

        if (mBluetoothToggleInProgress) {
            return;
        }

        ScanRecord scanRecord = result.getScanRecord();
        // Results without service UUIDs are ignored, so this path never fills the unknown list.
        if (scanRecord.getServiceUuids() == null) {
            return;
        }

        // In remembered-address mode the first result that gets here is stored without a UUID and
        // finishes the scan right away.
        if (mPreviousAddress != null) {
            addDeviceToList(result.getDevice(), result.getRssi(), null);
            finishScan();
            return;
        }

        // Every advertised UUID is passed to the RSSI filter without checking it against
        // mServiceUuids.
        for (ParcelUuid parcelUuid : result.getScanRecord().getServiceUuids()) {
            filterByRssi(result.getDevice(), parcelUuid.getUuid(), result.getRssi());
        }
    }

    @Override
    public void toggleBluetooth() {
        // Set after stopScan, which clears it. The restart therefore only happens if the
        // flag is still set when the toggle completes.
        stopScan(new ScanAbortListener() {
            @Override
            public void onScanAborted() {
                BluetoothStateChangeHelper.toggleBluetooth(new BluetoothStateChangeHelper.Callback() {
                    @Override
                    public void onComplete() {
                        if (!mBluetoothToggleInProgress) {
                            return;
                        }

                        // restart scan
                        startScan(mReaderType, mPreviousAddress);
                    }
                });
            }
        });
        // While this flag is set, onLegacyResult and onNewResult discard results until the
        // restarted scan clears it.
        mBluetoothToggleInProgress = true;
    }

    /**
     * Called once the scan has stopped, or at once when no scan was running.
     */
    public interface ScanAbortListener {
        void onScanAborted();
    }
}
