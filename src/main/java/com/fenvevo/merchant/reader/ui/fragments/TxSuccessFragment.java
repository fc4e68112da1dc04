package com.fenvevo.merchant.reader.ui.fragments;

import com.fenvevo.merchant.serverdriven.model.Screen;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.base.common.permission.PermissionUtils;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.presenter.ReceiptPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class TxSuccessFragment extends CardReaderPaymentFragment {
    public AffiliateModel affiliateModel;
    public Analytics analytics;
    public ConfigProvider configProvider;
    public CoroutinesDispatcherProvider coroutinesDispatcherProvider;
    public EventBusWrapper eventBusWrapper;
    public ImageLoader imageLoader;
    public PermissionUtils permissionUtils;
    public ReceiptPresenter receiptPresenter;

    static final String ARG_SCREEN = "screen";

    /** The success screen for a transaction, with the server's screen data when there is any. */
    public static TxSuccessFragment newInstance(Screen screenData) {
        TxSuccessFragment fragment = new TxSuccessFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_SCREEN, screenData);
        fragment.setArguments(args);
        return fragment;
    }

    /** The clicks the success screen was given (R8's accessors j, m and n of its button lambdas). */
    public static final List<String> clicks = new ArrayList<>();

    public static void j(TxSuccessFragment fragment, View view) {
        clicks.add("j");
    }

    public static void m(TxSuccessFragment fragment, View view) {
        clicks.add("m");
    }

    public static void n(TxSuccessFragment fragment, View view) {
        clicks.add("n");
    }
}
