/*
 * Builds a CardReaderTileMapper from a Context, a CardReaderTileHelper and a
 * ReaderPreferencesManager, each supplied by a Dagger provider. The factory stores the three
 * providers. Each get() call pulls a value from each provider and passes them to newInstance,
 * which calls the mapper's constructor, so every call yields a new mapper.
 */
package com.fenvevo.merchant.reader.ui.mapper;

import android.content.Context;

import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderTileMapper_Factory implements Factory<CardReaderTileMapper> {
    private final Provider<Context> contextProvider;

    private final Provider<CardReaderTileHelper> cardReaderTileHelperProvider;

    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    public CardReaderTileMapper_Factory(Provider<Context> contextProvider,
            Provider<CardReaderTileHelper> cardReaderTileHelperProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        this.contextProvider = contextProvider;
        this.cardReaderTileHelperProvider = cardReaderTileHelperProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    }

    public static CardReaderTileMapper_Factory create(Provider<Context> contextProvider,
            Provider<CardReaderTileHelper> cardReaderTileHelperProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        return new CardReaderTileMapper_Factory(contextProvider, cardReaderTileHelperProvider, readerPreferencesManagerProvider);
    }

    /**
     * Builds the mapper from ready values, bypassing the providers; the arguments go straight to
     * the constructor in this order.
     */
    public static CardReaderTileMapper newInstance(Context context,
            CardReaderTileHelper cardReaderTileHelper,
            ReaderPreferencesManager readerPreferencesManager) {
        return new CardReaderTileMapper(context, cardReaderTileHelper, readerPreferencesManager);
    }

    /**
     * Providers are read in argument order: context, then helper, then preferences manager.
     * Whether those are shared objects depends on the providers, not on this factory.
     */
    @Override
    public CardReaderTileMapper get() {
        return newInstance(contextProvider.get(), cardReaderTileHelperProvider.get(), readerPreferencesManagerProvider.get());
    }
}
