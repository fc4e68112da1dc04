/*
 * Bundles the seven collaborators that checkout tracking is built from into final public fields
 * that are fixed at construction: the analytics tracker, observability adapter, configuration,
 * identity, reader core, reader helper and preferences. The card-reader presenter takes an
 * instance of this class as one of its own constructor arguments.
 */
package com.fenvevo.merchant.reader.tracking;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReaderCheckoutTracking {
    /**
     * The analytics tracker is held under the name tracker, and none of these fields can be
     * reassigned.
     */
    public final Analytics tracker;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    public final ConfigProvider configProvider;
    public final IdentityModel identityModel;
    public final ReaderCoreManager readerCoreManager;
    public final CardReaderHelper cardReaderHelper;
    public final ReaderPreferencesManager readerPreferencesManager;

    /**
     * Stores each argument unchecked, so a null argument leaves that field null for the object's
     * whole life. The seven types are distinct, so a call with its arguments out of order does not
     * compile.
     */
    public ReaderCheckoutTracking(Analytics tracker, ReaderObservabilityAdapterApi observabilityAdapter, ConfigProvider configProvider, IdentityModel identityModel, ReaderCoreManager readerCoreManager, CardReaderHelper cardReaderHelper, ReaderPreferencesManager readerPreferencesManager) {
        this.tracker = tracker;
        this.observabilityAdapter = observabilityAdapter;
        this.configProvider = configProvider;
        this.identityModel = identityModel;
        this.readerCoreManager = readerCoreManager;
        this.cardReaderHelper = cardReaderHelper;
        this.readerPreferencesManager = readerPreferencesManager;
    }
}
