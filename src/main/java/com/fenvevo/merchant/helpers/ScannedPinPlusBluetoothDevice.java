/*
 * Value object for a device found in a Bluetooth scan, holding its name, address, advertised
 * service UUID and signal strength. The is* checks classify the reader by matching the UUID
 * against constants of the GMX and Air transports. Equality and hashing use only the address, so
 * the same device seen twice collapses in a set, and the natural order puts the strongest signal
 * first.
 */
package com.fenvevo.merchant.helpers;

import androidx.annotation.NonNull;

import com.fenvevo.merchant.util.Utils;
import com.fenvevo.readerlib.pinplus.transport.BtSmartAirTransport;
import com.fenvevo.readerlib.pinplus.transport.BtSmartGmxTransport;

import java.io.Serializable;
import java.util.UUID;

public class ScannedPinPlusBluetoothDevice implements Serializable, Comparable<ScannedPinPlusBluetoothDevice> {

    private final String mName;
    private final String mAddress;
    private final UUID mServiceUUID;
    private final int mRssi;

    public ScannedPinPlusBluetoothDevice(String name, String address, UUID serviceUUID, int rssi) {
        mName = name;
        mAddress = address;
        mServiceUUID = serviceUUID;
        mRssi = rssi;
    }

    /**
     * For devices without a known service UUID; every is* check then returns false, because each
     * constant is compared against null.
     */
    public ScannedPinPlusBluetoothDevice(String name, String address, int rssi) {
        this(name, address, null, rssi);
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public UUID getServiceUUID() {
        return mServiceUUID;
    }

    public int getRssi() {
        return mRssi;
    }

    public boolean isPinPlusWuble() {
        return BtSmartGmxTransport.GMX_WUBLE_SERVICE_UUID.equals(getServiceUUID());
    }

    public boolean isPinPlusCSR() {
        // The Lite UUID is included here as well, so a Lite device is true for both isPinPlusCSR
        // and isPinPlusLite.
        return BtSmartGmxTransport.GMX_PINCSR_SERVICE_UUID.equals(getServiceUUID())
                || BtSmartGmxTransport.GMX_PINCSR_WAKE_FIX_SERVICE_UUID.equals(getServiceUUID())
                || BtSmartGmxTransport.GMX_PIN_LITE_SERVICE_UUID.equals(getServiceUUID());
    }

    public boolean isPinPlusLite() {
        return BtSmartGmxTransport.GMX_PIN_LITE_SERVICE_UUID.equals(getServiceUUID());
    }

    public boolean isAirPin() {
        return BtSmartAirTransport.AIR_PIN_SERVICE_UUID.equals(getServiceUUID());
    }

    @Override
    public boolean equals(Object o) {
        // Only addresses are compared; name, UUID and RSSI are ignored.
        return mAddress.equals(((ScannedPinPlusBluetoothDevice) o).getAddress());
    }

    @Override
    public int hashCode() {
        return mAddress.hashCode();
    }

    @Override
    public int compareTo(@NonNull ScannedPinPlusBluetoothDevice scannedPinPlusBluetoothDevice) {
        // reverse sort by signal level
        return Utils.compare(scannedPinPlusBluetoothDevice.mRssi, mRssi);
    }

    @Override
    public String toString() {
        return "ScannedPinPlusBTDevice{" +
                "mAddress='" + mAddress + '\'' +
                ", mRssi=" + mRssi +
                ", mServiceUUID=" + mServiceUUID +
                '}';
    }
}
