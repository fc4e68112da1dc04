package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.controllers.CardReaderSetupController;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PinPlusSelectBtSmartDiscoveryFragment extends PinPlusBluetoothDiscoveryFragment {
    public CardReaderSetupController mSetupController;
}
