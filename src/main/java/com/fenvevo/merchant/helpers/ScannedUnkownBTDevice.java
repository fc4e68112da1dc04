/*
 * Address and signal strength of a scanned Bluetooth device with no further details; equality and
 * hashing use only the address, and sorting puts the strongest signal first, e.g. -50 before -80.
 */
package com.fenvevo.merchant.helpers;

import androidx.annotation.NonNull;

import com.fenvevo.merchant.util.Utils;

import java.io.Serializable;

public class ScannedUnkownBTDevice implements Serializable, Comparable<ScannedUnkownBTDevice> {

    private final String mAddress;
    private final int mRssi;

    public ScannedUnkownBTDevice(String address, int rssi) {
        mAddress = address;
        mRssi = rssi;
    }

    public String getAddress() {
        return mAddress;
    }

    public int getRssi() {
        return mRssi;
    }

    @Override
    public boolean equals(Object o) {
        // Signal strength is ignored, so two scans of the same address compare equal.
        return mAddress.equals(((ScannedUnkownBTDevice) o).getAddress());
    }

    @Override
    public int hashCode() {
        return mAddress.hashCode();
    }

    @Override
    public int compareTo(@NonNull ScannedUnkownBTDevice device) {
        // reverse sort by signal level
        return Utils.compare(device.mRssi, mRssi);
    }

    @Override
    public String toString() {
        return "ScannedUnkownBTDevice{" +
                "mAddress='" + mAddress + '\'' +
                ", mRssi=" + mRssi +
                '}';
    }
}
