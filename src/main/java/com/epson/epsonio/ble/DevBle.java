/*
 * Finds Bluetooth LE devices during a find session and returns them as DeviceInfo copies. start
 * checks its arguments, clears the shared static list, gets and checks the adapter, and can add
 * bonded dual-mode or LE devices first. It then starts a filtered scan whose callback appends each
 * new address. getResult works only between start and stop, copying the list under its lock and
 * optionally keeping only names that Finder.isEpson accepts. stop ends the scan and clears the
 * adapter, and a second start while a session is running returns 6.
 */
package com.epson.epsonio.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.ParcelUuid;

import com.epson.epsonio.DeviceInfo;
import com.epson.epsonio.EpsonIoException;
import com.epson.epsonio.Finder;
import com.epson.epsonio.bluetooth.AdapterHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class DevBle {

    /**
     * Shared between the scan callback and getResult, both of which lock on this list; start
     * clears it under the same lock before a new session.
     */
    private static ArrayList<DeviceInfo> mDeviceInfoList = new ArrayList();
    private static BluetoothAdapter mAdapter = null;
    private static BluetoothLeScanner mBluetoothLeScanner = null;
    private static Context mContext = null;
    /**
     * Set only when start succeeds and cleared by stop; getResult and stop return early when it is
     * false, and start refuses to run while it is true.
     */
    private static boolean mIsFinding = false;
    public static final int FALSE = 0;
    public static final int TRUE = 1;

    /**
     * Filled in reflectively when OutputLog exists; if lookup fails these stay null and
     * outputLogInfo silently does nothing.
     */
    protected static Class<?> mClassOutputLog = null;
    protected static Method mOutputLogInfoMethod = null;
    static {
        // NoClassDefFoundError is swallowed so a missing logging class cannot stop this class from
        // loading.
        try {
            initializeOutputLogFunctions();
        }
        catch (NoClassDefFoundError e) {
            //No process
        }
    }

    private static ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onBatchScanResults(List<ScanResult> list) {
            outputLogInfo();
            super.onBatchScanResults(list);
        }

        @Override
        public void onScanFailed(int errorCode) {
            outputLogInfo();
            super.onScanFailed(errorCode);
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            if (result != null) {
                final ScanRecord scanRecord = result.getScanRecord();
                if (scanRecord != null) {
                    final BluetoothDevice device = result.getDevice();
                    synchronized (mDeviceInfoList) {
                        Boolean existsDevice = false;
                        //check if the device is in the list
                        for (DeviceInfo deviceInfo : mDeviceInfoList) {
                            // Duplicates are matched by address, case-insensitively, against the
                            // value passed as the third DeviceInfo argument, so a device already
                            // seeded from the bonded set in start is not added again.
                            if (deviceInfo.getDeviceName().equalsIgnoreCase(device.getAddress())) {
                                existsDevice = true;
                                break;
                            }
                        }
                        //add non-listed device to the list
                        if (!existsDevice) {
                            String deviceName;
                            try {
                                String tmpDeviceName = scanRecord.getDeviceName();
                                deviceName = (tmpDeviceName == null) ? "" : tmpDeviceName;
                            } catch (Exception e) {
                                outputLogInfo(e);
                                return;
                            }
                            DeviceInfo devInfo = new DeviceInfo(260, deviceName, device.getAddress(), "", "");
                            mDeviceInfoList.add(devInfo);
                        }
                    }
                }
            }
        }
    };

    private static List<ScanFilter> buildScanFilters() {
        List<ScanFilter> scanFilters = new ArrayList<>();

        // One filter per UUID; Android reports a device that matches any filter in the list, so
        // advertising any listed service UUID is enough.
        for (UUID uuid : UuidDefinitions.epsonChipUuidList) {
            ScanFilter filterWithSppUuid = (new ScanFilter.Builder())
                    .setServiceUuid(new ParcelUuid(uuid))
                    .build();
            scanFilters.add(filterWithSppUuid);
        }
        return scanFilters;
    }
    private static ScanSettings buildScanSettings()
    {
        ScanSettings.Builder builder = new ScanSettings.Builder();
        builder.setScanMode(ScanSettings.SCAN_MODE_BALANCED);
        return builder.build();
    }

    /**
     * Reports through aStatus[0]: 0 on success, 6 when no session is running, 5 on an exception. A
     * null array is returned when the list is empty even though the status is 0, and a null or
     * empty aStatus returns null without setting a status.
     */
    public static final DeviceInfo[] getResult(int[] aStatus, int aTarget) {
        if ((null == aStatus) || (0 == aStatus.length)) {
            outputLogInfo();
            return null;
        }
        DeviceInfo[] deviceinfo = null;
        // Preset so the slot never keeps a caller's old value if an early path returns.
        aStatus[0] = 255;
        if(!mIsFinding){
            aStatus[0] = 6;
            outputLogInfo();
            return null;
        }
        try {
            synchronized (mDeviceInfoList) {
                if (0 < mDeviceInfoList.size()) {
                    ArrayList<DeviceInfo> list = new ArrayList<>();
                    for (int idx = 0; idx < mDeviceInfoList.size(); idx++) {
                        DeviceInfo deviceInfo = mDeviceInfoList.get(idx);
                        // with these filter values only Epson devices are returned
                        if ((aTarget == -2 || aTarget == 1) && !Finder.isEpson(deviceInfo.getPrinterName()))
                        {
                            continue;
                        }
                        // A new object is built so callers never hold the entries the scan
                        // callback keeps, and the last two fields are always blank.
                        DeviceInfo info = new DeviceInfo(
                                deviceInfo.getDeviceType(),
                                deviceInfo.getPrinterName(),
                                deviceInfo.getDeviceName(),
                                "",
                                ""
                        );
                        list.add(info);
                    }
                    deviceinfo = list.toArray(new DeviceInfo[list.size()]);
                }
            }
            aStatus[0] = 0;
        } catch (Exception e) {
            outputLogInfo(e);
            aStatus[0] = 5;
        }
        return deviceinfo;
    }

    public static void initializeOutputLogFunctions() {
        try {
            mClassOutputLog = Class.forName("com.epson.epos2.OutputLog");
            mOutputLogInfoMethod = mClassOutputLog.getDeclaredMethod("outputLogInfo", new Class[]{Long.TYPE, Object[].class});
            mOutputLogInfoMethod.setAccessible(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void outputLogInfo(Object...args) {
        // Logs through com.epson.epos2.OutputLog when it is available.

        try {
            // Any failure, including a null method when OutputLog was not found, is ignored so
            // logging can never affect results.
            mOutputLogInfoMethod.invoke(mClassOutputLog, 0, args);
        } catch (Exception e) {
        }
    }

    /**
     * Returns 0 on success, 1 for bad arguments, 6 when already finding or when Bluetooth is off
     * or scanning fails, 255 when no adapter can be obtained, or the status from AdapterHandler.
     */
    public static final int start(Context context, int aTarget, String aAddress, int aOption) {
        if(true == mIsFinding){
            outputLogInfo();
            return 6;
        }
        // Only aTarget 260 is accepted, aAddress must be null and aOption must be 0 or 1.
        if(260 != aTarget){
            outputLogInfo();
            return 1;
        }
        if(null != aAddress){
            outputLogInfo();
            return 1;
        }
        if((1 != aOption) && (0 != aOption)){
            outputLogInfo();
            return 1;
        }
        if(null == context){
            outputLogInfo();
            return 1;
        }

        synchronized (mDeviceInfoList) {
            mDeviceInfoList.clear();
        }

        //
        // get LocalDevice
        //
        mContext = context;
        // The adapter is kept between calls until stop or a failure path sets it to null.
        if(null == mAdapter){
            AdapterHandler handler = new AdapterHandler();

            // Off the handler's looper thread the adapter comes through AdapterHandler; on that
            // thread it is read straight from BluetoothManager.
            if(handler.getLooper().getThread().getId() != Thread.currentThread().getId()){
                try {
                    mAdapter = handler.getAdapter(mContext);
                } catch (EpsonIoException ioExp) {
                    outputLogInfo(ioExp);
                    return ioExp.getStatus();
                }
            }else{
                //
                // Get BluetoothAdapter
                //
                BluetoothManager bluetoothManagerObj = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
                if(null == bluetoothManagerObj){
                    outputLogInfo();
                    return 255;
                }
                mAdapter = bluetoothManagerObj.getAdapter();
            }
        }

        //
        // check to turn on Bluetooth
        //
        if (null == mAdapter) {
            outputLogInfo();
            return 255;
        }
        boolean isEnabeld = false;
        try {
            isEnabeld = mAdapter.isEnabled();
            if (!isEnabeld) {
                outputLogInfo("Bluetooth Setting OFF");
                // Clearing the adapter here and on the other failure paths makes the next start
                // look it up again.
                mAdapter = null;
                return 6;
            }

            // Bluetooth is on
            //
            boolean isPairedPrinter = (1 == aOption) ? (true) : (false);
            //
            // gets bonded devices in case of isPairedPrinter
            //

            Set<BluetoothDevice> devices = null;
            if (isPairedPrinter) {
                devices = mAdapter.getBondedDevices();
            }

            if(null != devices && 0 < devices.size()){
                for(BluetoothDevice device : devices){
                    try{
                        int type = device.getType();
                        // Classic-only and unknown-type bonded devices are skipped because the
                        // session collects LE-capable devices.
                        if((BluetoothDevice.DEVICE_TYPE_DUAL != type) && (BluetoothDevice.DEVICE_TYPE_LE != type)){
                            continue;
                        }
                        String deviceName = device.getName();
                        deviceName = (null != deviceName)?(deviceName):("");
                        DeviceInfo devInfo = new DeviceInfo(260, deviceName, device.getAddress(), "", "");
                        mDeviceInfoList.add(devInfo);
                    }catch (Exception e){
                        // A failure on one bonded device is logged and the loop moves on to the
                        // rest.
                        outputLogInfo(e);
                    }
                }
            }
        } catch (Exception e) {
            outputLogInfo(e);
            mAdapter = null;
            return 6;
        }

        //
        // Get Bluetooth le scanner object ,if get success,start scan ble device
        //
        try {
            mBluetoothLeScanner = mAdapter.getBluetoothLeScanner();
            if(null == mBluetoothLeScanner){
                // With aOption 1 a missing LE scanner still starts a session that returns only the
                // bonded devices; with aOption 0 the start fails with 6.
                if(1 == aOption){
                    mIsFinding = true;
                    return 0;
                }
                outputLogInfo();
                mAdapter = null;
                return 6;
            }
            mBluetoothLeScanner.startScan(buildScanFilters(), buildScanSettings(), mScanCallback);
        } catch (Exception e) {
            outputLogInfo(e);
            mAdapter = null;
            return 6;
        }
        mIsFinding = true;
        return 0;
    }

    /**
     * Returns 6 if no session is running, 255 if stopScan throws, and 0 otherwise.
     */
    public static final int stop() {
        if (!mIsFinding) {
            outputLogInfo();
            return 6;
        }

        // Cleared before stopScan, so getResult rejects calls even when stopping the scan fails.
        mIsFinding = false;
        try {
            if(null != mBluetoothLeScanner) {
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
        } catch (Exception e) {
            outputLogInfo(e);
            mAdapter = null;
            return 255;
        }
        mAdapter = null;
        return 0;
    }
}
