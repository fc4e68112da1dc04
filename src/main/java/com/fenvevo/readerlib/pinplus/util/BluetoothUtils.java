/*
 * Converts Android Bluetooth integer codes into readable names for logging: GATT operation
 * statuses, profile connection states and bond states. Each method is a plain lookup with no
 * shared state.
 */
package com.fenvevo.readerlib.pinplus.util;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

public class BluetoothUtils {
    /**
     * Compares the status against known GATT codes in turn; two of the codes are matched as
     * integer literals rather than framework constants.
     */
    public static String getGattOperationStateString(int status) {
        if (status == BluetoothGatt.GATT_SUCCESS) {
            return "GATT_SUCCESS";
        }
        if (status == BluetoothGatt.GATT_READ_NOT_PERMITTED) {
            return "GATT_READ_NOT_PERMITTED";
        }
        if (status == BluetoothGatt.GATT_WRITE_NOT_PERMITTED) {
            return "GATT_WRITE_NOT_PERMITTED";
        }
        if (status == BluetoothGatt.GATT_INSUFFICIENT_AUTHENTICATION) {
            return "GATT_INSUFFICIENT_AUTHENTICATION";
        }
        if (status == 6) {
            return "GATT_REQUEST_NOT_SUPPORTED";
        }
        if (status == 15) {
            return "GATT_INSUFFICIENT_ENCRYPTION";
        }
        if (status == BluetoothGatt.GATT_INVALID_OFFSET) {
            return "GATT_INVALID_OFFSET";
        }
        if (status == BluetoothGatt.GATT_INVALID_ATTRIBUTE_LENGTH) {
            return "GATT_INVALID_ATTRIBUTE_LENGTH";
        }
        if (status == BluetoothGatt.GATT_FAILURE) {
            return "GATT_FAILURE";
        }
        // Any other value keeps its number in the name, so status 99 yields UNKNOWN_99 instead of
        // failing.
        return "UNKNOWN_" + status;
    }

    public static String getBluetoothGattStateString(int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            return "STATE_CONNECTED";
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            return "STATE_DISCONNECTED";
        }
        if (newState == BluetoothProfile.STATE_DISCONNECTING) {
            return "STATE_DISCONNECTING";
        }
        if (newState == BluetoothProfile.STATE_CONNECTING) {
            return "STATE_CONNECTING";
        }
        // Same fallback as for GATT statuses, so state 7 yields UNKNOWN_7.
        return "UNKNOWN_" + newState;
    }

    public static String getBondStateString(int state) {
        switch (state) {
            case BluetoothDevice.BOND_BONDED:
                return "BOND_BONDED";
            case BluetoothDevice.BOND_BONDING:
                return "BOND_BONDING";
            case BluetoothDevice.BOND_NONE:
                return "BOND_NONE";
        }

        // Unlike the two methods above, an unmatched bond state throws IllegalArgumentException,
        // so callers may only pass the three BluetoothDevice bond constants.
        throw new IllegalArgumentException("Unkown state " + state);
    }
}
