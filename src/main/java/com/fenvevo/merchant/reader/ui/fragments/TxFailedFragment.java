package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.serverdriven.model.Screen;

import com.fenvevo.merchant.Models.TransactionStatus;

import android.os.Bundle;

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

    static final String ARG_SCREEN = "screen";
    static final String ARG_ERROR_MESSAGE = "error_message";
    static final String ARG_STATUS = "status";
    static final String ARG_ERROR_CODE = "error_code";
    static final String ARG_REASON = "reason";

    /** The failure screen for a transaction, from the server's screen data. */
    public static TxFailedFragment newInstance(Screen screenData) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCREEN, screenData);
        return withArguments(args);
    }

    /** The failure screen for a transaction that ended with the given status and error. */
    public static TxFailedFragment newInstance(String errorMessage, TransactionStatus status, int errorCode) {
        Bundle args = new Bundle();
        args.putString(ARG_ERROR_MESSAGE, errorMessage);
        args.putSerializable(ARG_STATUS, status);
        args.putInt(ARG_ERROR_CODE, errorCode);
        return withArguments(args);
    }

    /** The failure screen asking for an app update. */
    public static TxFailedFragment newInstanceForAppUpdate() {
        Bundle args = new Bundle();
        args.putString(ARG_REASON, "app_update");
        return withArguments(args);
    }

    /** The failure screen for a lost server connection. */
    public static TxFailedFragment newInstanceForConnectionLost() {
        Bundle args = new Bundle();
        args.putSerializable(ARG_STATUS, TransactionStatus.SERVER_CONNECTION_LOST);
        return withArguments(args);
    }

    private static TxFailedFragment withArguments(Bundle args) {
        TxFailedFragment fragment = new TxFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
