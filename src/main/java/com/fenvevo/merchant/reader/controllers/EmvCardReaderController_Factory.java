/*
 * Builds EmvCardReaderController instances for Dagger's Factory contract from eight injected
 * providers. create wraps the providers in a factory, and get asks each provider for its current
 * value, casts it to the matching constructor type and hands the results to newInstance, which
 * calls the constructor. The static newInstance can also be called directly with ready-made
 * objects, skipping the providers entirely. The first dependency is a PaymentController, a type
 * that PaymentController_Factory builds from its own five providers.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EmvCardReaderController_Factory implements Factory {
    /**
     * First in the constructor order; get casts this provider's value to PaymentController.
     */
    private final Provider paymentControllerProvider;

    private final Provider readerConfigurationModelProvider;

    private final Provider readerPreferencesManagerProvider;

    private final Provider readerQualityIndicatorEventHandlerProvider;

    private final Provider cardReaderHelperProvider;

    private final Provider rpcReaderManagerProvider;

    private final Provider mergedCheckoutFeatureFlagProvider;

    private final Provider eventBusWrapperProvider;

    /**
     * The eight providers are stored in the same order as the EmvCardReaderController constructor
     * arguments. That order is what matches them up, because every field has the same raw
     * Provider type. Swapping two of them still compiles, but get() then fails with a
     * ClassCastException.
     */
    public EmvCardReaderController_Factory(Provider paymentControllerProvider, Provider readerConfigurationModelProvider, Provider readerPreferencesManagerProvider, Provider readerQualityIndicatorEventHandlerProvider, Provider cardReaderHelperProvider, Provider rpcReaderManagerProvider, Provider mergedCheckoutFeatureFlagProvider, Provider eventBusWrapperProvider) {
        this.paymentControllerProvider = paymentControllerProvider;
        this.readerConfigurationModelProvider = readerConfigurationModelProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.readerQualityIndicatorEventHandlerProvider = readerQualityIndicatorEventHandlerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
        this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    /**
     * Static shortcut for the constructor, taking the providers in the same order, so the same
     * matching rule applies.
     */
    public static EmvCardReaderController_Factory create(Provider paymentControllerProvider, Provider readerConfigurationModelProvider, Provider readerPreferencesManagerProvider, Provider readerQualityIndicatorEventHandlerProvider, Provider cardReaderHelperProvider, Provider rpcReaderManagerProvider, Provider mergedCheckoutFeatureFlagProvider, Provider eventBusWrapperProvider) {
        return new EmvCardReaderController_Factory(paymentControllerProvider, readerConfigurationModelProvider, readerPreferencesManagerProvider, readerQualityIndicatorEventHandlerProvider, cardReaderHelperProvider, rpcReaderManagerProvider, mergedCheckoutFeatureFlagProvider, eventBusWrapperProvider);
    }

    /**
     * Calls the constructor with no caching, so every call yields a new EmvCardReaderController.
     * The arguments pass straight through with no checks here, so a null argument reaches the
     * constructor as null.
     */
    public static EmvCardReaderController newInstance(PaymentController setPaymentController, ReaderConfigurationModel readerConfigurationModel, ReaderPreferencesManager readerPreferencesManager, ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler, CardReaderHelper cardReaderHelper, rpcReaderManager rpcReaderManager, MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag, EventBusWrapper eventBusWrapper) {
        return new EmvCardReaderController(setPaymentController, readerConfigurationModel, readerPreferencesManager, readerQualityIndicatorEventHandler, cardReaderHelper, rpcReaderManager, mergedCheckoutFeatureFlag, eventBusWrapper);
    }

    /**
     * Java evaluates the eight provider get() calls left to right before the constructor runs. If
     * one throws, the later providers are never asked and no controller is built. Each call of get
     * repeats all eight lookups and returns a fresh controller.
     */
    @Override
    public EmvCardReaderController get() {
        return newInstance(((PaymentController)this.paymentControllerProvider.get()), ((ReaderConfigurationModel)this.readerConfigurationModelProvider.get()), ((ReaderPreferencesManager)this.readerPreferencesManagerProvider.get()), ((ReaderQualityIndicatorEventHandler)this.readerQualityIndicatorEventHandlerProvider.get()), ((CardReaderHelper)this.cardReaderHelperProvider.get()), ((rpcReaderManager)this.rpcReaderManagerProvider.get()), ((MergedCheckoutFeatureFlag)this.mergedCheckoutFeatureFlagProvider.get()), ((EventBusWrapper)this.eventBusWrapperProvider.get()));
    }
}
