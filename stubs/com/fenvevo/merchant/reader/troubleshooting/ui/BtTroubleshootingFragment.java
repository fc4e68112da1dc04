package com.fenvevo.merchant.reader.troubleshooting.ui;

import androidx.fragment.app.Fragment;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.BtTroubleshootingContract;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class BtTroubleshootingFragment extends Fragment {
    public BtTroubleshootingContract.Presenter mBtTroubleshootingPresenter;
    public ReaderObservabilityAdapterApi mObservabilityAdapter;
    public ReaderPreferencesManager mReaderPreferencesManager;
}
