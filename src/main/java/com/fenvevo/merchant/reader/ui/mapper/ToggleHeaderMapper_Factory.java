/*
 * Builds a ToggleHeaderMapper from a Context, a CardReaderTileHelper and a
 * ReaderConfigurationModel. The factory holds one provider for each, and each get() call reads all
 * three providers and hands the values to newInstance, which calls the mapper's constructor. Each
 * call therefore creates a fresh mapper, while the dependencies may be shared if their providers
 * return shared objects.
 */
package com.fenvevo.merchant.reader.ui.mapper;

import android.content.Context;

import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ToggleHeaderMapper_Factory implements Factory<ToggleHeaderMapper> {
    private final Provider<Context> contextProvider;

    private final Provider<CardReaderTileHelper> cardReaderTileHelperProvider;

    private final Provider<ReaderConfigurationModel> readerConfigurationModelProvider;

    /**
     * The three providers have distinct types, so an ordering mistake here fails to compile
     * instead of silently mixing dependencies.
     */
    public ToggleHeaderMapper_Factory(Provider<Context> contextProvider,
            Provider<CardReaderTileHelper> cardReaderTileHelperProvider,
            Provider<ReaderConfigurationModel> readerConfigurationModelProvider) {
        this.contextProvider = contextProvider;
        this.cardReaderTileHelperProvider = cardReaderTileHelperProvider;
        this.readerConfigurationModelProvider = readerConfigurationModelProvider;
    }

    public static ToggleHeaderMapper_Factory create(Provider<Context> contextProvider,
            Provider<CardReaderTileHelper> cardReaderTileHelperProvider,
            Provider<ReaderConfigurationModel> readerConfigurationModelProvider) {
        return new ToggleHeaderMapper_Factory(contextProvider, cardReaderTileHelperProvider, readerConfigurationModelProvider);
    }

    public static ToggleHeaderMapper newInstance(Context context,
            CardReaderTileHelper cardReaderTileHelper,
            ReaderConfigurationModel readerConfigurationModel) {
        return new ToggleHeaderMapper(context, cardReaderTileHelper, readerConfigurationModel);
    }

    /**
     * Reads context, helper and configuration model in that order; a provider that throws aborts
     * construction before the mapper exists.
     */
    @Override
    public ToggleHeaderMapper get() {
        return newInstance(contextProvider.get(), cardReaderTileHelperProvider.get(), readerConfigurationModelProvider.get());
    }
}
