/*
 * Holds the eight collaborators of the EMV card reader controller as public final fields, each set
 * once by the constructor; the class has no other behavior.
 */
package com.fenvevo.merchant.reader.controllers;

import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.helpers.MergedCheckoutFeatureFlag;
import com.fenvevo.merchant.reader.helpers.ReaderQualityIndicatorEventHandler;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class EmvCardReaderController {
    /**
     * Assigned only in the constructor. The PaymentController held here carries its own
     * rpcreadermanager, networkUtils, preferences, feature flag and event bus wrapper.
     */
    public final PaymentController setPaymentController;
    public final ReaderConfigurationModel readerConfigurationModel;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler;
    public final CardReaderHelper cardReaderHelper;
    public final rpcReaderManager rpcReaderManager;
    public final MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag;
    public final EventBusWrapper eventBusWrapper;

    /**
     * All eight parameter types differ, so misordered arguments fail to compile. Nothing here
     * checks for null.
     */
    public EmvCardReaderController(PaymentController setPaymentController, ReaderConfigurationModel readerConfigurationModel, ReaderPreferencesManager readerPreferencesManager, ReaderQualityIndicatorEventHandler readerQualityIndicatorEventHandler, CardReaderHelper cardReaderHelper, rpcReaderManager rpcReaderManager, MergedCheckoutFeatureFlag mergedCheckoutFeatureFlag, EventBusWrapper eventBusWrapper) {
        this.setPaymentController = setPaymentController;
        this.readerConfigurationModel = readerConfigurationModel;
        this.readerPreferencesManager = readerPreferencesManager;
        this.readerQualityIndicatorEventHandler = readerQualityIndicatorEventHandler;
        this.cardReaderHelper = cardReaderHelper;
        this.rpcReaderManager = rpcReaderManager;
        this.mergedCheckoutFeatureFlag = mergedCheckoutFeatureFlag;
        this.eventBusWrapper = eventBusWrapper;
    }
}
