package com.fenvevo.merchant.reader.bluetooth;

import java.io.Serializable;
import java.util.UUID;

/**
 * A card reader found by a Bluetooth Smart scan (the newer SDK's class is not in the tree; written
 * after the legacy ScannedPinPlusBluetoothDevice). Identity is the address alone; the name can be
 * set when the scan reported none.
 */
public class ScannedCardReaderDevice implements Serializable, Comparable<ScannedCardReaderDevice> {
    private String mName;
    private final String mAddress;
    private final UUID mServiceUUID;
    private final int mRssi;

    public ScannedCardReaderDevice(String name, String address, UUID serviceUUID, int rssi) {
        mName = name;
        mAddress = address;
        mServiceUUID = serviceUUID;
        mRssi = rssi;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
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

    @Override
    public boolean equals(Object o) {
        return o instanceof ScannedCardReaderDevice && mAddress.equals(((ScannedCardReaderDevice) o).mAddress);
    }

    @Override
    public int hashCode() {
        return mAddress.hashCode();
    }

    /** Higher signal first, e.g. -40 before -70. */
    @Override
    public int compareTo(ScannedCardReaderDevice other) {
        return Integer.compare(other.mRssi, mRssi);
    }
}
