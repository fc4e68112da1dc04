/*
 * Builds a GetCardReaderSetupActivityIntentUseCase from a SoloUsbIdentifier and a
 * ReaderPreferencesManager. The factory stores one provider for each. get() reads both and passes
 * them through newInstance to the use case's constructor, so each call returns a new use case.
 */
package com.fenvevo.merchant.reader.usecase;

import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetCardReaderSetupActivityIntentUseCase_Factory implements Factory<GetCardReaderSetupActivityIntentUseCase> {
    private final Provider<SoloUsbIdentifier> soloUsbIdentifierProvider;

    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    /**
     * The two providers have different types, so the compiler rejects a swapped argument order
     * rather than letting dependencies cross.
     */
    public GetCardReaderSetupActivityIntentUseCase_Factory(
            Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        this.soloUsbIdentifierProvider = soloUsbIdentifierProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    }

    public static GetCardReaderSetupActivityIntentUseCase_Factory create(
            Provider<SoloUsbIdentifier> soloUsbIdentifierProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        return new GetCardReaderSetupActivityIntentUseCase_Factory(soloUsbIdentifierProvider, readerPreferencesManagerProvider);
    }

    public static GetCardReaderSetupActivityIntentUseCase newInstance(
            SoloUsbIdentifier soloUsbIdentifier, ReaderPreferencesManager readerPreferencesManager) {
        return new GetCardReaderSetupActivityIntentUseCase(soloUsbIdentifier, readerPreferencesManager);
    }

    /**
     * The USB identifier is requested before the preferences manager; an exception from either
     * provider means no use case is built.
     */
    @Override
    public GetCardReaderSetupActivityIntentUseCase get() {
        return newInstance(soloUsbIdentifierProvider.get(), readerPreferencesManagerProvider.get());
    }
}
