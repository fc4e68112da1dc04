package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class CardReaderHelper {
    public final SoloUsbIdentifier soloUsbIdentifier;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final ReaderObservabilityAdapterApi observabilityAdapter;

    public CardReaderHelper(SoloUsbIdentifier soloUsbIdentifier, ReaderPreferencesManager readerPreferencesManager, ReaderObservabilityAdapterApi observabilityAdapter) {
        this.soloUsbIdentifier = soloUsbIdentifier;
        this.readerPreferencesManager = readerPreferencesManager;
        this.observabilityAdapter = observabilityAdapter;
    }
}
