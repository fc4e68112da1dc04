/*
 * Builds a CardReaderHelper from a SoloUsbIdentifier, a ReaderPreferencesManager and an
 * observability adapter under Dagger's Factory contract. The constructor and create store three
 * raw providers. get asks each provider once, casts the result and hands all three to newInstance,
 * which only calls the helper constructor. SoloUsbIdentifier_Factory builds the first of these
 * types. This helper is in turn needed by MergedCheckoutFeatureFlag_Factory,
 * CardReaderTileHelper_Factory and ReaderQualityIndicatorEventHandler_Factory, so a change to its
 * arguments affects those factories too.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.monitoring.reader.ReaderObservabilityAdapterApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderHelper_Factory implements Factory {
    private final Provider soloUsbIdentifierProvider;
    private final Provider readerPreferencesManagerProvider;
    private final Provider observabilityAdapterProvider;

    /**
     * Callers must pass providers in this exact order. Because Provider is raw here, a swapped
     * pair still compiles and only fails in get at the cast.
     */
    public CardReaderHelper_Factory(
            Provider soloUsbIdentifierProvider,
            Provider readerPreferencesManagerProvider,
            Provider observabilityAdapterProvider
    ) {
        this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.observabilityAdapterProvider = observabilityAdapterProvider;
    }

    public static CardReaderHelper_Factory create(
            Provider soloUsbIdentifierProvider,
            Provider readerPreferencesManagerProvider,
            Provider observabilityAdapterProvider
    ) {
        return new CardReaderHelper_Factory(soloUsbIdentifierProvider, readerPreferencesManagerProvider, observabilityAdapterProvider);
    }

    public static CardReaderHelper newInstance(
            SoloUsbIdentifier soloUsbIdentifier,
            ReaderPreferencesManager readerPreferencesManager,
            ReaderObservabilityAdapterApi observabilityAdapter
    ) {
        return new CardReaderHelper(soloUsbIdentifier, readerPreferencesManager, observabilityAdapter);
    }

    @Override
    public CardReaderHelper get() {
        // Each call queries every provider again, so whether helpers share dependencies depends on
        // the providers' own scoping. A wrong type fails at its cast.
        return newInstance((SoloUsbIdentifier) soloUsbIdentifierProvider.get(), (ReaderPreferencesManager) readerPreferencesManagerProvider.get(), (ReaderObservabilityAdapterApi) observabilityAdapterProvider.get());
    }
}
