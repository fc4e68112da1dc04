package com.fenvevo.merchant.util;

import android.bluetooth.BluetoothDevice;
import android.os.Build;

import com.fenvevo.android.logging.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Bonding helpers for miura Bluetooth devices, using reflection on older Android versions
 */
public class MiuraBluetoothDeviceUtils {

    /**
     * Create bond results states
     */
    public enum CreateBondResult {
        SUCCESSFUL,
        ERROR,
        INVOCATION_TARGET_ERROR
    }

    /**
     * Creates bond between Bluetooth device
     * @param miuraDevice the device
     * @return bond state
     */
    public static CreateBondResult createBond(final BluetoothDevice miuraDevice) {
        // On KitKat and later, createBond is public API. Earlier versions use reflection.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final boolean success = miuraDevice.createBond();

            return success ? CreateBondResult.SUCCESSFUL : CreateBondResult.ERROR;
        }
        else {
            try {
                // !NB this method is not part of the public api
                final Method createBond = BluetoothDevice.class.getMethod("createBond");
                // A null Boolean would throw NullPointerException on unboxing, and that exception
                // is not caught here.
                final Boolean result = (Boolean) createBond.invoke(miuraDevice);
                if (result) {
                    return CreateBondResult.SUCCESSFUL;
                } else {
                    return CreateBondResult.ERROR;
                }

            }
            catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            catch (InvocationTargetException e) {
                LogUtils.sendLogToBackend(LogUtils.ADYEN_LOG + "#createBond#InvocationTargetException");
                e.printStackTrace();
                // Only failures raised inside createBond itself are reported to the backend and
                // get a separate result.
                return CreateBondResult.INVOCATION_TARGET_ERROR;
            }
            catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
            return CreateBondResult.ERROR;
        }
    }

    /**
     * Removes bond for bluetooth device
     *
     * @param miuraDevice the device
     */
    public static void removeBond(BluetoothDevice miuraDevice) {
        // remove by reflection remove method
        try {
            // The built string is discarded, so this line has no effect.
            new StringBuilder("Removing bond for device ").append(miuraDevice.getName());
            BluetoothDevice.class.getMethod("removeBond").invoke(miuraDevice);
        }
        catch (Exception e) {
            Log.e(e.toString());
        }
    }

    /**
     * Confirms the pairing with the given device. A SecurityException thrown for missing permissions is caught and printed.
     *
     * @param bluetoothDevice - the bluetooth device
     */
    public static void setPairingConfirmation(BluetoothDevice bluetoothDevice) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                bluetoothDevice.setPairingConfirmation(true);
            }
            catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        else {
            try {
                // !NB this method is not part of the public api
                final Method setPairingConfirmation = BluetoothDevice.class.getMethod("setPairingConfirmation", boolean.class);
                setPairingConfirmation.invoke(bluetoothDevice, true);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
