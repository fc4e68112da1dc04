/*
 * Keeps open BLE connections in a synchronized map under small integer handles, so callers pass
 * handles instead of connection objects. open checks the address, looks up the device's Epson
 * service UUID within the timeout, and gives the connection only the time that remains. It then
 * builds a chip object through the factory, opens it and stores it under the lowest free index.
 * read, write and isPowerOn pass through to the mapped connection, and close removes the entry
 * only after the connection closes. An unknown handle gives 6, or false for isPowerOn.
 */
package com.epson.epsonio.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class NetBle {

    private static final int M_INVALID_HANDLE_INDEX = -1;
    private static final Map<Integer, AbstractEpsonBleIoChip> mDeviceMap = Collections.synchronizedMap(new HashMap<Integer, AbstractEpsonBleIoChip>());

    private static Class<?> mClassOutputLog = null;
    private static Method mOutputLogInfoMethod = null;
    static {
        try {
            initializeOutputLogFunctions();
        }
        catch (NoClassDefFoundError e) {
            //No process
        }
    }

    public static int close(int aHandle) {
        AbstractEpsonBleIoChip connection;
        connection = mDeviceMap.get(aHandle);
        if (null == connection) {
            outputLogInfo();
            return 6;
        } else {
            // When the connection fails to close, 255 is returned and the handle stays registered,
            // so close can be called again.
            if(false == connection.close()){
                return 255;
            }
            mDeviceMap.remove(aHandle);
        }
        return 0;
    }

    private static void initializeOutputLogFunctions() {
        try {
            mClassOutputLog = Class.forName("com.epson.epos2.OutputLog");
            mOutputLogInfoMethod = mClassOutputLog.getDeclaredMethod("outputLogInfo", new Class[]{Long.TYPE, Object[].class});
            mOutputLogInfoMethod.setAccessible(true);
        }
        catch (Exception ex) {
            //No process
        }
    }

    public static boolean isPowerOn(int aHandle) {
        AbstractEpsonBleIoChip connection = mDeviceMap.get(aHandle);

        if (null == connection) {
            outputLogInfo();
            return false;
        }
        return connection.isPowerOn();
    }

    public static int open(Context context,String aUuid, int[] aHandle, int aTimeOut) {
        AbstractEpsonBleIoChip connection;

        // aUuid must be in Bluetooth address format, for example 00:11:22:33:44:55, or 1 is
        // returned.
        if (!BluetoothAdapter.checkBluetoothAddress(aUuid)) {
            outputLogInfo();
            return 1;
        }

        long start = System.currentTimeMillis();

        // The service UUID search uses the whole timeout; no UUID found gives 3.
        UUID serviceUuid = BleScannerForConnection.getEpsonServiceUuid(context, aUuid, aTimeOut);

        long end = System.currentTimeMillis();
        if(null == serviceUuid)
        {
            outputLogInfo();
            return 3;
        }

        long responseMills = end - start;
        // Example: aTimeOut 5000 and a search taking 1200 ms leave 3800 ms for open; a search that
        // used 5000 ms or more leaves 0 and returns 4.
        int timeout = Math.max(0,aTimeOut-(int)responseMills);

        if(timeout <= 0)
        {
            outputLogInfo();
            return 4;
        }

        try {
            connection = EpsonBleIoChipFactory.getBleDevice(serviceUuid);
        } catch (Exception e) {
            outputLogInfo(e);
            return 255;
        }

        // A failed open returns its own status and nothing is registered.
        int status = connection.open(context, aUuid, timeout);
        if (status != 0) {
            outputLogInfo();
            return status;
        }

        aHandle[0] = M_INVALID_HANDLE_INDEX;
        //Search connection identifier
        synchronized (mDeviceMap) {
            // Takes the lowest unused index under the map lock, so two concurrent opens cannot get
            // the same handle; with 0 and 2 in use, the new handle is 1.
            for (int index = 0; M_INVALID_HANDLE_INDEX == aHandle[0]; index++) {
                if (null == mDeviceMap.get(index)) {
                    aHandle[0] = index;
                    mDeviceMap.put(index, connection);
                    break;
                }
            }
        }
        return 0;
    }

    private static void outputLogInfo(Object...args) {
        // Logs through com.epson.epos2.OutputLog when it is available.

        try {
            mOutputLogInfoMethod.invoke(mClassOutputLog, 0, args);
        } catch (Exception e) {
        }
    }

    public static int read(int aHandle, byte[] aBuffer, int aOffset, int aSize, int aMls,int[] aReturnLen) {
        AbstractEpsonBleIoChip connection;

        connection = mDeviceMap.get(aHandle);
        if (null == connection) {
            outputLogInfo();
            return 6;
        }
        // The status and aReturnLen value come entirely from the connection's read.
        return connection.read(aBuffer, aOffset, aSize, aMls ,aReturnLen);
    }

    public static int write(int aHandle, byte[] aBuffer, int aOffset, int aSizeToWrite,int aMls ,int[] aReturnWrittenLen) {
        AbstractEpsonBleIoChip connection;
        connection = mDeviceMap.get(aHandle);
        if (null == connection) {
            outputLogInfo();
            return 6;
        }
        // The status and written length come entirely from the connection's write.
        return connection.write(aBuffer, aOffset, aSizeToWrite ,aMls,aReturnWrittenLen);
    }
}
