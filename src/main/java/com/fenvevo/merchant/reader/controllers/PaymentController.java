package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.util.NetworkUtils;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class PaymentController {
    public final rpcReaderManager rpcreadermanager;
    public final NetworkUtils networkUtils;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag;
    public final EventBusWrapper eventBusWrapper;

    public PaymentController(rpcReaderManager rpcreadermanager, NetworkUtils networkUtils, ReaderPreferencesManager readerPreferencesManager, MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag, EventBusWrapper eventBusWrapper) {
        this.rpcreadermanager = rpcreadermanager;
        this.networkUtils = networkUtils;
        this.readerPreferencesManager = readerPreferencesManager;
        this.mergedCheckoutFeatureFlag = mergedCheckoutFeatureFlag;
        this.eventBusWrapper = eventBusWrapper;
    }
}
