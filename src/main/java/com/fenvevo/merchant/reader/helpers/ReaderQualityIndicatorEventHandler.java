package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReaderQualityIndicatorEventHandler {
    public final ReaderPreferencesManager readerPreferencesManager;
    public final CardReaderHelper cardReaderHelper;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    public final EventBusWrapper eventBusWrapper;

    public ReaderQualityIndicatorEventHandler(ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper, ReaderObservabilityAdapterApi observabilityAdapter, EventBusWrapper eventBusWrapper) {
        this.readerPreferencesManager = readerPreferencesManager;
        this.cardReaderHelper = cardReaderHelper;
        this.observabilityAdapter = observabilityAdapter;
        this.eventBusWrapper = eventBusWrapper;
    }
}
