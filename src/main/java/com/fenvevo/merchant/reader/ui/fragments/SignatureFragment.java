package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class SignatureFragment extends CardReaderPaymentFragment {
    public EventBusWrapper mEventBusWrapper;
    public ImageLoader mImageLoader;
    public ReaderConfigurationModel mReaderConfigurationModel;
    public ReaderCoreManager mReaderCoreManager;
}
