package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.models.Reader;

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

    /** The last three characters of a reader's serial number (all of it when shorter). */
    public String getSerialSuffix(String serialNumber) {
        return serialNumber.length() <= 3 ? serialNumber : serialNumber.substring(serialNumber.length() - 3);
    }

    /** Whether the saved reader is a Solo or a Solo Lite. */
    public boolean isSoloFamilyReaderSaved() {
        Reader.Type type = readerPreferencesManager.getSavedReaderType();
        return type == Reader.Type.SOLO || type == Reader.Type.SOLO_UL;
    }

    /** The saved reader's model (its type's name), or null when none is saved. */
    public String getReaderModelName() {
        Reader.Type type = readerPreferencesManager.getSavedReaderType();
        return type == null ? null : type.name();
    }
}
