package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;

import unnamed.Provider2;

/**
 * Builds a new EmvCardReaderController on every get() call. Each dependency comes from its own
 * provider, so whether an instance is shared depends on how that provider is scoped, not on this
 * factory.
 */
public final class EmvCardReaderController_Factory implements Provider2 {
    private final Provider2 paymentControllerProvider;

    private final Provider2 readerConfigurationModelProvider;

    private final Provider2 readerPreferencesManagerProvider;

    private final Provider2 readerQualityIndicatorEventHandlerProvider;

    private final Provider2 cardReaderHelperProvider;

    private final Provider2 rpcReaderManagerProvider;

    private final Provider2 mergedCheckoutFeatureFlagProvider;

    private final Provider2 eventBusWrapperProvider;

    /**
     * The eight providers are stored in the same order as the EmvCardReaderController constructor
     * arguments. That order is what matches them up, because every field has the same raw
     * Provider2 type. Swapping two of them still compiles, but get() then fails with a
     * ClassCastException.
     */
    public EmvCardReaderController_Factory(Provider2 paymentControllerProvider, Provider2 readerConfigurationModelProvider, Provider2 readerPreferencesManagerProvider, Provider2 readerQualityIndicatorEventHandlerProvider, Provider2 cardReaderHelperProvider, Provider2 rpcReaderManagerProvider, Provider2 mergedCheckoutFeatureFlagProvider, Provider2 eventBusWrapperProvider) {
        this.paymentControllerProvider = paymentControllerProvider;
        this.readerConfigurationModelProvider = readerConfigurationModelProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.readerQualityIndicatorEventHandlerProvider = readerQualityIndicatorEventHandlerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.rpcReaderManagerProvider = rpcReaderManagerProvider;
        this.mergedCheckoutFeatureFlagProvider = mergedCheckoutFeatureFlagProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static EmvCardReaderController_Factory create(Provider2 paymentControllerProvider, Provider2 readerConfigurationModelProvider, Provider2 readerPreferencesManagerProvider, Provider2 readerQualityIndicatorEventHandlerProvider, Provider2 cardReaderHelperProvider, Provider2 rpcReaderManagerProvider, Provider2 mergedCheckoutFeatureFlagProvider, Provider2 eventBusWrapperProvider) {
        return new EmvCardReaderController_Factory(paymentControllerProvider, readerConfigurationModelProvider, readerPreferencesManagerProvider, readerQualityIndicatorEventHandlerProvider, cardReaderHelperProvider, rpcReaderManagerProvider, mergedCheckoutFeatureFlagProvider, eventBusWrapperProvider);
    }

    /**
     * Builds the controller directly from ready dependencies. Callers that already hold the
     * objects can use this without going through providers.
     */
    public static EmvCardReaderController newInstance(PaymentController setPaymentController, ReaderConfigurationModel readerConfigurationModel, ReaderPreferencesManager readerPreferencesManager, ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler, CardReaderHelper cardReaderHelper, rpcReaderManager rpcReaderManager, MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag, EventBusWrapper eventBusWrapper) {
        return new EmvCardReaderController(setPaymentController, readerConfigurationModel, readerPreferencesManager, readerQualityIndicatorEventHandler, cardReaderHelper, rpcReaderManager, mergedCheckoutFeatureFlag, eventBusWrapper);
    }

    @Override
    public EmvCardReaderController get() {
        // Each provider is resolved once per call, in argument order, and its result is cast to
        // the expected type. A provider bound to the wrong type fails here, at injection time,
        // rather than at compile time.
        return newInstance(((PaymentController)this.paymentControllerProvider.get()), ((ReaderConfigurationModel)this.readerConfigurationModelProvider.get()), ((ReaderPreferencesManager)this.readerPreferencesManagerProvider.get()), ((ReaderQualityIndicatorEventHandler)this.readerQualityIndicatorEventHandlerProvider.get()), ((CardReaderHelper)this.cardReaderHelperProvider.get()), ((rpcReaderManager)this.rpcReaderManagerProvider.get()), ((MergedCheckoutFeatureFlag)this.mergedCheckoutFeatureFlagProvider.get()), ((EventBusWrapper)this.eventBusWrapperProvider.get()));
    }
}
