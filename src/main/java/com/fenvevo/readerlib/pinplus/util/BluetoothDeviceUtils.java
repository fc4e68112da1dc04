package com.fenvevo.readerlib.pinplus.util;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import androidx.annotation.Nullable;

import com.fenvevo.android.logging.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * Static helpers over BluetoothDevice that choose between the public API and reflection depending
 * on the running SDK level.
 */
public class BluetoothDeviceUtils {

    /**
     * Starts bonding, using reflective calls for devices running an SDK < 19.
     * This method is hiding the details of changing from between the bonding and pairing process.
     *
     * @param device Device to be bonded to.
     */
    public static boolean createBond(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return device.createBond();
        } else {
            // device.createBond is public from API 19 on, so on older API levels reflection is used
            // to call the hidden method to initiate pairing.
            try {
                Method method = BluetoothDevice.class.getMethod("createBond");
                // Reflection returns the boxed result; a null result would throw on unboxing here,
                // outside the caught exceptions.
                return (Boolean) method.invoke(device);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }

        // Reached only when reflection failed, so callers cannot tell a refused bond from a
        // missing method.
        return false;
    }

    /**
     * Removes the bond with the device by reflectively calling the hidden removeBond method.
     *
     * @param device Device to be unpaired.
     */
    public static void removeBond(BluetoothDevice device) {
        // Always reflective because removeBond is not public on any SDK level checked here; every
        // failure is logged and swallowed, so the caller gets no signal.
        try {
            Method method = BluetoothDevice.class.getMethod("removeBond");
            method.invoke(device);
        } catch (Exception e) {
            Log.e(e.toString());
        }
    }

    /**
     * Confirms the pairing with the device, reflectively on SDK < 19.
     *
     * @param device Device to be bonded to.
     */
    public static void setPairingConfirmation(BluetoothDevice device) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            device.setPairingConfirmation(true);
        } else {
            try {
                // The parameter type must be the primitive boolean.class, not Boolean.class, or
                // getMethod throws NoSuchMethodException.
                Method method = BluetoothDevice.class.getMethod("setPairingConfirmation", boolean.class);
                method.invoke(device, true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * This annotation sits before the Javadoc, so the comment is still attached to the method as
     * documentation.
     */
    @SuppressWarnings("unused")
    /**
     * Get bluetooth device for a bluetooth MAC address.
     *
     * @param address The address identifying the device
     * @return A bluetooth device or null if no one is matching the address
     *
     * @throws java.lang.IllegalStateException When device does not have a bluetooth adapter
     */
    @Nullable
    public static BluetoothDevice getBluetoothDeviceByAddress(String address) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            throw new IllegalStateException("Default bluetooth adapter is null. This device doesn't have Bluetooth");
        }

        // Iterate through the pair devices and filter by mac address
        for (BluetoothDevice pairedDevice : bluetoothAdapter.getBondedDevices()) {
            // Matching is exact and case-sensitive, so the address must use the same letter case
            // the adapter reports.
            if (pairedDevice.getAddress().equals(address)) {
                return pairedDevice;
            }
        }

        return null;
    }

    /**
     * Check if a device is currently bonded/paired
     *
     * @param deviceAddress MAC address of the device
     * @return true if the device is among the bonded devices
     */
    public static boolean isPairedDevice(String deviceAddress) {
        // Unlike getBluetoothDeviceByAddress, a device without an adapter throws
        // NullPointerException here rather than IllegalStateException.
        Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();

        // The empty check only short-cuts the loop; the result would be false either way.
        if (bondedDevices.isEmpty()) {
            return false;
        } else {
            for (BluetoothDevice bondedDevice : bondedDevices) {
                if (bondedDevice.getAddress().equals(deviceAddress)) {
                    return true;
                }
            }
        }

        return false;
    }
}
