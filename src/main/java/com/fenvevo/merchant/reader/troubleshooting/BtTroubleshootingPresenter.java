/*
 * Holds what the Bluetooth troubleshooting presenter is built with in final public fields that the
 * constructor sets once: the reader configuration, preferences, reader helper, analytics,
 * observability adapter, troubleshooting model and event bus. The class is typed as
 * BtTroubleshootingContract.Presenter, so code that holds that type can be given this object. It
 * adds no methods of its own.
 */
package com.fenvevo.merchant.reader.troubleshooting;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.merchant.reader.troubleshooting.model.BtTroubleshootingModel;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class BtTroubleshootingPresenter implements BtTroubleshootingContract.Presenter {
    /**
     * Unlike the card-reader presenter, this class takes the reader configuration model and a
     * BtTroubleshootingModel, but no reader core manager.
     */
    public final ReaderConfigurationModel readerConfigurationModel;
    public final ReaderPreferencesManager readerPreferencesManager;
    public final CardReaderHelper cardReaderHelper;
    public final Analytics analyticsTracker;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    public final BtTroubleshootingModel btTroubleshootingModel;
    public final EventBusWrapper eventBusWrapper;

    /**
     * Takes seven arguments of seven distinct types and stores them without checks, so a null
     * argument stays null in its field.
     */
    public BtTroubleshootingPresenter(ReaderConfigurationModel readerConfigurationModel, ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper, Analytics analyticsTracker, ReaderObservabilityAdapterApi observabilityAdapter, BtTroubleshootingModel btTroubleshootingModel, EventBusWrapper eventBusWrapper) {
        this.readerConfigurationModel = readerConfigurationModel;
        this.readerPreferencesManager = readerPreferencesManager;
        this.cardReaderHelper = cardReaderHelper;
        this.analyticsTracker = analyticsTracker;
        this.observabilityAdapter = observabilityAdapter;
        this.btTroubleshootingModel = btTroubleshootingModel;
        this.eventBusWrapper = eventBusWrapper;
    }
}
