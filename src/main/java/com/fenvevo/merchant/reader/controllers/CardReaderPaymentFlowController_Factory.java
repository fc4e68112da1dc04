package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.util.NetworkUtils;

import unnamed.Provider2;

/**
 * Builds a CardReaderPaymentFlowController; unlike the other three dependencies, the receipts
 * provider is passed on as it is, not resolved.
 */
public final class CardReaderPaymentFlowController_Factory implements Provider2<CardReaderPaymentFlowController> {

    /**
     * Raw Provider2 with no type argument, so the compiler checks nothing about what it yields.
     */
    private final Provider2 receiptsServiceLazyProvider;

    private final Provider2<rpcReaderManager> rpcReaderManagerProvider;

    private final Provider2<NetworkUtils> networkUtilsProvider;

    private final Provider2<EventBusWrapper> eventBusWrapperProvider;

    public CardReaderPaymentFlowController_Factory(
            Provider2 receiptsServiceLazyProvider,
            Provider2<rpcReaderManager> rpcReaderManagerProvider,
            Provider2<NetworkUtils> networkUtilsProvider,
            Provider2<EventBusWrapper> eventBusWrapperProvider) {
        this.receiptsServiceLazyProvider = receiptsServiceLazyProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static CardReaderPaymentFlowController_Factory create(
            Provider2 receiptsServiceLazyProvider,
            Provider2<rpcReaderManager> rpcReaderManagerProvider,
            Provider2<NetworkUtils> networkUtilsProvider,
            Provider2<EventBusWrapper> eventBusWrapperProvider) {
        return new CardReaderPaymentFlowController_Factory(receiptsServiceLazyProvider, rpcReaderManagerProvider, networkUtilsProvider, eventBusWrapperProvider);
    }

    /**
     * get is never called on receiptsServiceLazyProvider here, so building the controller does not
     * create a receipts service; when that happens is left to the controller.
     */
    @Override
    public CardReaderPaymentFlowController get() {
        return newInstance(receiptsServiceLazyProvider, rpcReaderManagerProvider.get(), networkUtilsProvider.get(), eventBusWrapperProvider.get());
    }

    /**
     * The first argument is the provider object itself, not a resolved value.
     */
    public static CardReaderPaymentFlowController newInstance(
            Provider2 receiptsServiceLazy,
            rpcReaderManager rpcReaderManager, NetworkUtils networkUtils,
            EventBusWrapper eventBusWrapper) {
        return new CardReaderPaymentFlowController(receiptsServiceLazy, rpcReaderManager, networkUtils, eventBusWrapper);
    }
}
