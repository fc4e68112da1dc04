/*
 * Builds a ReaderQualityIndicatorEventHandler from four dependencies under Dagger's Factory
 * contract: preferences, a CardReaderHelper, an observability adapter and an EventBusWrapper. The
 * constructor or create keeps four raw providers. Each get asks every provider once, casts the
 * result and passes the four values in a fixed order to newInstance, which just calls the handler
 * constructor. The CardReaderHelper input is built by CardReaderHelper_Factory from the same
 * preference and adapter types, so a shared or fresh instance of each depends only on how those
 * providers are scoped.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderQualityIndicatorEventHandler_Factory implements Factory {
    private final Provider readerPreferencesManagerProvider;
    private final Provider cardReaderHelperProvider;
    private final Provider observabilityAdapterProvider;
    private final Provider eventBusWrapperProvider;

    /**
     * Argument order is preferences, CardReaderHelper, adapter, then event bus. Raw Provider types
     * mean a wrong order still compiles, and get then throws ClassCastException at the first
     * mismatched cast.
     */
    public ReaderQualityIndicatorEventHandler_Factory(
            Provider readerPreferencesManagerProvider,
            Provider cardReaderHelperProvider,
            Provider observabilityAdapterProvider,
            Provider eventBusWrapperProvider
    ) {
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.observabilityAdapterProvider = observabilityAdapterProvider;
        this.eventBusWrapperProvider = eventBusWrapperProvider;
    }

    public static ReaderQualityIndicatorEventHandler_Factory create(
            Provider readerPreferencesManagerProvider,
            Provider cardReaderHelperProvider,
            Provider observabilityAdapterProvider,
            Provider eventBusWrapperProvider
    ) {
        return new ReaderQualityIndicatorEventHandler_Factory(readerPreferencesManagerProvider, cardReaderHelperProvider, observabilityAdapterProvider, eventBusWrapperProvider);
    }

    /**
     * Direct construction path with no caching: every call creates a separate handler from the
     * four given objects.
     */
    public static ReaderQualityIndicatorEventHandler newInstance(
            ReaderPreferencesManager readerPreferencesManager,
            CardReaderHelper cardReaderHelper,
            ReaderObservabilityAdapterApi observabilityAdapter,
            EventBusWrapper eventBusWrapper
    ) {
        return new ReaderQualityIndicatorEventHandler(readerPreferencesManager, cardReaderHelper, observabilityAdapter, eventBusWrapper);
    }

    @Override
    public ReaderQualityIndicatorEventHandler get() {
        // Providers are queried left to right. If one throws, for example the CardReaderHelper
        // provider, the adapter and event bus providers are not asked and no handler is created.
        return newInstance(
                (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
                (CardReaderHelper) cardReaderHelperProvider.get(),
                (ReaderObservabilityAdapterApi) observabilityAdapterProvider.get(),
                (EventBusWrapper) eventBusWrapperProvider.get()
        );
    }
}
