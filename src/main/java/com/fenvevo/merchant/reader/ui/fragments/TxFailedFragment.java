package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class TxFailedFragment extends CardReaderPaymentFragment {
    public AffiliateModel mAffiliateModel;
    public ConfigProvider mConfigProvider;
    public EventBusWrapper mEventBusWrapper;
    public IdentityAuthLoginToggle mIdentityAuthLoginToggle;
    public ImageLoader mImageLoader;
    public LoginIntentProvider mLoginIntentProvider;
    public PermissionUtils mPermissionUtils;
    public ReceiptPresenter mReceiptPresenter;
}
