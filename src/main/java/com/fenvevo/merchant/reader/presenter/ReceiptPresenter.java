/*
 * Keeps the nine collaborators a receipt presenter is built with as final public fields, among
 * them the print helper, the auto-receipt feature flag and the affiliate model. They are set once
 * in the constructor and never changed. The class has no behaviour of its own; code that holds an
 * instance reads these fields directly.
 */
package com.fenvevo.merchant.reader.presenter;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;
import com.fenvevo.print.contract.ReceiptPrintingHelperApi;
import com.fenvevo.txresult.api.autoreceipt.AutoReceiptFeatureFlag;

/**
 * Stand-in for the card-reader SDK class of this name, which the tree does not hold: what its
 * generated Dagger code sets (injected fields) and calls (the constructor).
 */
public class ReceiptPresenter {
    /**
     * Unlike the card-reader presenter, this class has no assignable group, so no reference can be
     * swapped after construction.
     */
    public final AffiliateModel affiliateModel;
    public final IdentityModel identityModel;
    public final ReaderObservabilityAdapterApi observabilityAdapter;
    public final AutoReceiptFeatureFlag autoReceiptFeatureFlag;
    public final Analytics analytics;
    /**
     * The ConfigProvider is stored under the short name config, not configProvider as in the
     * card-reader presenter.
     */
    public final ConfigProvider config;
    public final EventBusWrapper eventBusWrapper;
    public final ReceiptPrintingHelperApi receiptPrintingHelperApi;
    public final ReaderPreferencesManager readerPreferencesManager;

    /**
     * Arguments are stored as given, with no null checks. All nine types differ, so a call with
     * its arguments out of order does not compile.
     */
    public ReceiptPresenter(AffiliateModel affiliateModel, IdentityModel identityModel, ReaderObservabilityAdapterApi observabilityAdapter, AutoReceiptFeatureFlag autoReceiptFeatureFlag, Analytics analytics, ConfigProvider config, EventBusWrapper eventBusWrapper, ReceiptPrintingHelperApi receiptPrintingHelperApi, ReaderPreferencesManager readerPreferencesManager) {
        this.affiliateModel = affiliateModel;
        this.identityModel = identityModel;
        this.observabilityAdapter = observabilityAdapter;
        this.autoReceiptFeatureFlag = autoReceiptFeatureFlag;
        this.analytics = analytics;
        this.config = config;
        this.eventBusWrapper = eventBusWrapper;
        this.receiptPrintingHelperApi = receiptPrintingHelperApi;
        this.readerPreferencesManager = readerPreferencesManager;
    }
}
