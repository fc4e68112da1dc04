package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import androidx.fragment.app.Fragment;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.usecase.GetCardReaderSetupActivityIntentUseCase;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PaymentSettingsFragment extends Fragment {
    public ConfigProvider mConfigProvider;
    public GetCardReaderSetupActivityIntentUseCase mGetCardReaderSetupActivityIntentUseCase;
    public ReaderConfigurationModel mReaderConfigurationModel;
    public ReaderCoreManager mReaderCoreManager;
    public ReaderPreferencesManager mReaderPreferencesManager;
    public rpcReaderManager mRpcReaderManager;
}
