package com.fenvevo.merchant.reader.troubleshooting.ui;

import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class BtResetHomeFragment extends BtTroubleshootingFragment {
    public ReaderOSUtils mOSUtilsReader;
    public ReaderConfigurationModel mReaderConfigurationModel;
}
