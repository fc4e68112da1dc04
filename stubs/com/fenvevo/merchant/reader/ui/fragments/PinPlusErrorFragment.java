package com.fenvevo.merchant.reader.ui.fragments;

import androidx.fragment.app.Fragment;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.util.ReaderOSUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PinPlusErrorFragment extends Fragment {
    public ReaderOSUtils mOSUtilsReader;
    public ReaderConfigurationModel mReaderConfigurationModel;
}
