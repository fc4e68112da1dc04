package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.BluetoothStateChangeHelper;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PinPlusBtToggleFragment extends BtTroubleshootingFragment {
    public BluetoothHelper mBluetoothHelper;
    public BluetoothStateChangeHelper mBluetoothStateChangeHelper;
    public ReaderConfigurationModel mReaderConfigurationModel;
}
