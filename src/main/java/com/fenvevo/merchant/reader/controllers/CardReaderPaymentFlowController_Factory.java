/*
 * Builds CardReaderPaymentFlowController objects and resolves three of their four dependencies
 * when get() runs. The receipts service provider is handed over as the provider itself. Nothing is
 * fetched from it at build time, and the controller decides if and when to call it. newInstance
 * can also be used directly, with a Provider as the first argument and plain values for the rest.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.util.NetworkUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderPaymentFlowController_Factory implements Factory<CardReaderPaymentFlowController> {

    /**
     * Raw Provider with no type argument, so the compiler checks nothing about what it yields.
     */
    private final Provider receiptsServiceLazyProvider;

    private final Provider<rpcReaderManager> rpcReaderManagerProvider;

    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<EventBusWrapper> eventBusWrapperProvider;

    public CardReaderPaymentFlowController_Factory(
            Provider receiptsServiceLazyProvider,
            Provider<rpcReaderManager> rpcReaderManagerProvider,
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider) {
        this.receiptsServiceLazyProvider = receiptsServiceLazyProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static CardReaderPaymentFlowController_Factory create(
            Provider receiptsServiceLazyProvider,
            Provider<rpcReaderManager> rpcReaderManagerProvider,
            Provider<NetworkUtils> networkUtilsProvider,
            Provider<EventBusWrapper> eventBusWrapperProvider) {
        return new CardReaderPaymentFlowController_Factory(receiptsServiceLazyProvider, rpcReaderManagerProvider, networkUtilsProvider, eventBusWrapperProvider);
    }

    @Override
    public CardReaderPaymentFlowController get() {
        // Only the last three providers are called here. Because receiptsServiceLazyProvider is
        // passed uncalled, every controller receives this same provider object, while the other
        // three providers are asked again on every get().
        return newInstance(receiptsServiceLazyProvider, rpcReaderManagerProvider.get(), networkUtilsProvider.get(), eventBusWrapperProvider.get());
    }

    public static CardReaderPaymentFlowController newInstance(
            Provider receiptsServiceLazy,
            rpcReaderManager rpcReaderManager, NetworkUtils networkUtils,
            EventBusWrapper eventBusWrapper) {
        return new CardReaderPaymentFlowController(receiptsServiceLazy, rpcReaderManager, networkUtils, eventBusWrapper);
    }
}
