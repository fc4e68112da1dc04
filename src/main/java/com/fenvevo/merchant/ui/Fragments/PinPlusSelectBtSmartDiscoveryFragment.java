package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;
import com.fenvevo.merchant.ui.Activities.PinPlusSetupActivity;
import com.fenvevo.readerlib.model.ConnectionMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the Bluetooth Smart readers found by a scan, supplied in the arguments (the pages
 * are built with the view); the user picks one to connect to or scans again.
 */
public class PinPlusSelectBtSmartDiscoveryFragment extends PinPlusBluetoothDiscoveryFragment {

    ArrayList<ScannedPinPlusBluetoothDevice> mScannedDevices;

    public static PinPlusSelectBtSmartDiscoveryFragment newInstance(ArrayList<ScannedPinPlusBluetoothDevice> devices) {
        PinPlusSelectBtSmartDiscoveryFragment fragment = new PinPlusSelectBtSmartDiscoveryFragment();
        Bundle args = new Bundle();
        args.putSerializable("scannedDevices", devices);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScannedDevices = (ArrayList<ScannedPinPlusBluetoothDevice>) requireArguments().getSerializable("scannedDevices");
    }

    @Override
    public List<ScannedPinPlusBluetoothDevice> getScannedDevices() {
        return mScannedDevices;
    }

    @Override
    protected void onBluetoothDeviceSelected(ScannedPinPlusBluetoothDevice device) {
        ((PinPlusSetupActivity) getActivity()).onBtSmartDeviceSelected(device);
    }

    @Override
    protected void handleLeftButtonClick() {
        // The left button scans for Bluetooth Smart readers again.
        attemptConnection(ConnectionMode.BLUETOOTH_SMART);
    }
}
