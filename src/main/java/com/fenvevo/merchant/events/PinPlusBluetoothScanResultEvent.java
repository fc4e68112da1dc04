/*
 * Event holding the list of PIN+ Bluetooth devices found by a scan, with a toString for logging.
 */
package com.fenvevo.merchant.events;

import androidx.annotation.NonNull;

import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;

import java.util.ArrayList;

public class PinPlusBluetoothScanResultEvent {

  private final ArrayList<ScannedPinPlusBluetoothDevice> mDevices;

  public PinPlusBluetoothScanResultEvent(@NonNull final ArrayList<ScannedPinPlusBluetoothDevice> devices) {
    // The list is stored as given and returned by getDevices, so callers share the same instance.
    mDevices = devices;
  }

  @Override
  public String toString() {
    return "PinPlusBTScanResultEvent{"
        + "mDevices=" + mDevices
        + '}';
  }

  public ArrayList<ScannedPinPlusBluetoothDevice> getDevices() {
    return mDevices;
  }
}
