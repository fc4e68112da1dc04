/*
 * Builds PaymentController objects for Dagger's Factory contract from five providers. get pulls
 * one value from each provider, casts it to the type newInstance expects and calls newInstance,
 * which runs the PaymentController constructor. create is a static shortcut for the constructor.
 * EmvCardReaderController_Factory takes a PaymentController provider, so a PaymentController built
 * here can become input to that controller.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.util.NetworkUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PaymentController_Factory implements Factory {
    private final Provider rpcReaderManagerProvider;

    private final Provider networkUtilsProvider;

    private final Provider readerPreferencesManagerProvider;

    private final Provider mergedCheckoutFeatureFlagProvider;

    private final Provider eventBusWrapperProvider;

    /**
     * The unnamed parameters map by position: provider to rpcReaderManagerProvider, provider2 to
     * networkUtilsProvider, and so on through provider5 to eventBusWrapperProvider. Passing them
     * in another order still compiles, but then breaks the casts in get.
     */
    public PaymentController_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        this.rpcReaderManagerProvider = provider;
        this.networkUtilsProvider = provider2;
        this.readerPreferencesManagerProvider = provider3;
        this.mergedCheckoutFeatureFlagProvider = provider4;
        this.eventBusWrapperProvider = provider5;
    }

    public static PaymentController_Factory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5) {
        return new PaymentController_Factory(provider, provider2, provider3, provider4, provider5);
    }

    public static PaymentController newInstance(rpcReaderManager rpcreadermanager, NetworkUtils networkUtils, ReaderPreferencesManager readerPreferencesManager, MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag, EventBusWrapper eventBusWrapper) {
        return new PaymentController(rpcreadermanager, networkUtils, readerPreferencesManager, mergedCheckoutFeatureFlag, eventBusWrapper);
    }

    /**
     * Each call resolves all five providers in field order and builds a new PaymentController.
     */
    @Override
    public PaymentController get() {
        return newInstance((rpcReaderManager) this.rpcReaderManagerProvider.get(), (NetworkUtils) this.networkUtilsProvider.get(), (ReaderPreferencesManager) this.readerPreferencesManagerProvider.get(), (MergedCheckoutFeatureFlag) this.mergedCheckoutFeatureFlagProvider.get(), (EventBusWrapper) this.eventBusWrapperProvider.get());
    }
}
