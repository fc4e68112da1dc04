/*
 * Puts the scanned device list into a fragment's arguments under "scannedDevices", and
 * injectArguments copies it back into the fragment's field. Each fragment that build makes is
 * given this builder's own Bundle.
 */
package com.fenvevo.merchant.ui.Fragments;

import android.os.Bundle;

import com.fenvevo.merchant.helpers.ScannedPinPlusBluetoothDevice;

import java.util.ArrayList;

public final class PinPlusSelectBtClassicDiscoveryFragmentBuilder {

    private final Bundle mArguments = new Bundle();

    public PinPlusSelectBtClassicDiscoveryFragmentBuilder(ArrayList<ScannedPinPlusBluetoothDevice> devices) {
        // The list goes in as a Serializable, so its elements must be serializable for the
        // arguments to be saved.
        mArguments.putSerializable("scannedDevices", devices);
    }

    public static PinPlusSelectBtClassicDiscoveryFragment newPinPlusSelectBtClassicDiscoveryFragment(ArrayList<ScannedPinPlusBluetoothDevice> devices) {
        return new PinPlusSelectBtClassicDiscoveryFragmentBuilder(devices).build();
    }

    /**
     * Throws IllegalStateException when the arguments are missing or lack the key; a key that is
     * present with a null value passes and assigns null.
     */
    static final void injectArguments(PinPlusSelectBtClassicDiscoveryFragment injected) {
        Bundle args = injected.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set");
        }
        if (!args.containsKey("scannedDevices")) {
            throw new IllegalStateException("required argument scannedDevices is not set");
        }
        injected.mScannedDevices = (ArrayList<ScannedPinPlusBluetoothDevice>) args.getSerializable("scannedDevices");
    }

    public final PinPlusSelectBtClassicDiscoveryFragment build() {
        PinPlusSelectBtClassicDiscoveryFragment fragment = new PinPlusSelectBtClassicDiscoveryFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }
}
