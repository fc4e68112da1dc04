/*
 * Builds ReceiptPresenter objects through constructor injection and implements Dagger's raw
 * Factory type. The instance stores nine Providers, passed in through create or the constructor.
 * Each get() call asks every provider for one value, casts it, and passes the nine values to the
 * static newInstance, which calls the ReceiptPresenter constructor. newInstance can also be called
 * directly with ready-made dependencies, which bypasses the providers.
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

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReceiptPresenter_Factory implements Factory {
    /**
     * These final raw Provider fields are listed alphabetically. The order that matters is the
     * parameter order of the constructor and newInstance, not this one.
     */
    private final Provider affiliateModelProvider;

    private final Provider analyticsProvider;

    private final Provider autoReceiptFeatureFlagProvider;

    private final Provider configProvider;

    private final Provider eventBusWrapperProvider;

    private final Provider identityModelProvider;

    private final Provider observabilityAdapterProvider;

    private final Provider readerPreferencesManagerProvider;

    private final Provider receiptPrintingHelperApiProvider;

    /**
     * The argument order must match the ReceiptPresenter constructor order used in newInstance.
     * All parameters share the Provider type, so a swap surfaces only as a ClassCastException in
     * get().
     */
    public ReceiptPresenter_Factory(
            Provider affiliateModelProvider,
            Provider identityModelProvider,
            Provider observabilityAdapterProvider,
            Provider autoReceiptFeatureFlagProvider,
            Provider analyticsProvider,
            Provider configProvider,
            Provider eventBusWrapperProvider,
            Provider receiptPrintingHelperApiProvider,
            Provider readerPreferencesManagerProvider
    ) {
        // Only stores the references. A null provider is not detected here and shows up as
        // NullPointerException on the first get().
        this.affiliateModelProvider = affiliateModelProvider;
        this.identityModelProvider = identityModelProvider;
        this.observabilityAdapterProvider = observabilityAdapterProvider;
        this.autoReceiptFeatureFlagProvider = autoReceiptFeatureFlagProvider;
        this.analyticsProvider = analyticsProvider;
        this.configProvider = configProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
        this.receiptPrintingHelperApiProvider = receiptPrintingHelperApiProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    }

    /**
     * Forwards its arguments in the same order to the constructor, for callers that use a static
     * entry point.
     */
    public static ReceiptPresenter_Factory create(
            Provider affiliateModelProvider,
            Provider identityModelProvider,
            Provider observabilityAdapterProvider,
            Provider autoReceiptFeatureFlagProvider,
            Provider analyticsProvider,
            Provider configProvider,
            Provider eventBusWrapperProvider,
            Provider receiptPrintingHelperApiProvider,
            Provider readerPreferencesManagerProvider
    ) {
        return new ReceiptPresenter_Factory(affiliateModelProvider, identityModelProvider, observabilityAdapterProvider, autoReceiptFeatureFlagProvider, analyticsProvider, configProvider, eventBusWrapperProvider, receiptPrintingHelperApiProvider, readerPreferencesManagerProvider);
    }

    /**
     * Creates a new ReceiptPresenter on every call. The parameter named config receives the value
     * taken from the configProvider field, and the parameter order mirrors the constructor call
     * below.
     */
    public static ReceiptPresenter newInstance(
            AffiliateModel affiliateModel,
            IdentityModel identityModel,
            ReaderObservabilityAdapterApi observabilityAdapter,
            AutoReceiptFeatureFlag autoReceiptFeatureFlag,
            Analytics analytics,
            ConfigProvider config,
            EventBusWrapper eventBusWrapper,
            ReceiptPrintingHelperApi receiptPrintingHelperApi,
            ReaderPreferencesManager readerPreferencesManager
    ) {
        return new ReceiptPresenter(affiliateModel, identityModel, observabilityAdapter, autoReceiptFeatureFlag, analytics, config, eventBusWrapper, receiptPrintingHelperApi, readerPreferencesManager);
    }

    @Override
    public ReceiptPresenter get() {
        // Each call builds a separate presenter and asks all nine providers again, left to right.
        // A provider returning the wrong type throws ClassCastException at its cast, and a null
        // value passes the cast unchanged into the constructor.
        return newInstance((AffiliateModel) this.affiliateModelProvider.get(), (IdentityModel) this.identityModelProvider.get(), (ReaderObservabilityAdapterApi) this.observabilityAdapterProvider.get(), (AutoReceiptFeatureFlag) this.autoReceiptFeatureFlagProvider.get(), (Analytics) this.analyticsProvider.get(), (ConfigProvider) this.configProvider.get(), (EventBusWrapper) this.eventBusWrapperProvider.get(), (ReceiptPrintingHelperApi) this.receiptPrintingHelperApiProvider.get(), (ReaderPreferencesManager) this.readerPreferencesManagerProvider.get());
    }
}
