package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.util.NetworkUtils;
import javax.inject.Provider;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderPaymentFlowController {
    public final Provider receiptsServiceLazy;
    public final rpcReaderManager rpcReaderManager;
    public final NetworkUtils networkUtils;
    public final EventBusWrapper eventBusWrapper;

    public CardReaderPaymentFlowController(Provider receiptsServiceLazy, rpcReaderManager rpcReaderManager, NetworkUtils networkUtils, EventBusWrapper eventBusWrapper) {
        this.receiptsServiceLazy = receiptsServiceLazy;
        this.rpcReaderManager = rpcReaderManager;
        this.networkUtils = networkUtils;
        this.eventBusWrapper = eventBusWrapper;
    }
}
