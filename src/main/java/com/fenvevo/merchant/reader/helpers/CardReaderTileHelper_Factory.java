/*
 * Builds a CardReaderTileHelper from eight dependencies under Dagger's Factory contract. The
 * constructor and create store eight raw providers. get asks each provider once, casts its value
 * to the expected type and passes all eight, in fixed order, to newInstance, which only calls the
 * helper constructor. Three inputs are types made by other factories here: BluetoothHelper,
 * CardReaderHelper and ReaderPreferencesManager. The tile helper gets whatever instances those
 * providers return, shared or fresh. newInstance also lets callers that already hold all eight
 * objects skip the providers entirely.
 */
package com.fenvevo.merchant.reader.helpers;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.controllers.CardReaderFirmwareUpdateController;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.usecase.GetCardReaderPageIconUseCase;
import com.fenvevo.merchant.reader.usecase.GetReaderMarketingNameUseCase;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CardReaderTileHelper_Factory implements Factory {
    private final Provider readerCoreManagerProvider;
    private final Provider bluetoothHelperProvider;
    private final Provider identityModelProvider;
    private final Provider cardReaderHelperProvider;
    private final Provider readerPreferencesManagerProvider;
    private final Provider cardReaderFirmwareUpdateControllerProvider;
    private final Provider getCardReaderPageIconUseCaseProvider;
    private final Provider getReaderMarketingNameUseCaseProvider;

    /**
     * Positions matter: callers of this constructor or of create must pass providers in exactly
     * this order. With raw Provider types a swapped pair still compiles and fails only when get
     * casts the value.
     */
    public CardReaderTileHelper_Factory(
            Provider readerCoreManagerProvider,
            Provider bluetoothHelperProvider,
            Provider identityModelProvider,
            Provider cardReaderHelperProvider,
            Provider readerPreferencesManagerProvider,
            Provider cardReaderFirmwareUpdateControllerProvider,
            Provider getCardReaderPageIconUseCaseProvider,
            Provider getReaderMarketingNameUseCaseProvider
    ) {
        this.readerCoreManagerProvider = readerCoreManagerProvider;
        this.bluetoothHelperProvider = bluetoothHelperProvider;
        this.identityModelProvider = identityModelProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.cardReaderFirmwareUpdateControllerProvider = cardReaderFirmwareUpdateControllerProvider;
        this.getCardReaderPageIconUseCaseProvider = getCardReaderPageIconUseCaseProvider;
        this.getReaderMarketingNameUseCaseProvider = getReaderMarketingNameUseCaseProvider;
    }

    /**
     * Takes the same arguments in the same order as the constructor. Unlike the stateless
     * factories that share one instance, each call here returns a new factory.
     */
    public static CardReaderTileHelper_Factory create(
            Provider readerCoreManagerProvider,
            Provider bluetoothHelperProvider,
            Provider identityModelProvider,
            Provider cardReaderHelperProvider,
            Provider readerPreferencesManagerProvider,
            Provider cardReaderFirmwareUpdateControllerProvider,
            Provider getCardReaderPageIconUseCaseProvider,
            Provider getReaderMarketingNameUseCaseProvider
    ) {
        return new CardReaderTileHelper_Factory(readerCoreManagerProvider, bluetoothHelperProvider, identityModelProvider, cardReaderHelperProvider, readerPreferencesManagerProvider, cardReaderFirmwareUpdateControllerProvider, getCardReaderPageIconUseCaseProvider, getReaderMarketingNameUseCaseProvider);
    }

    /**
     * Takes already-built dependencies and calls the constructor directly with no caching, so each
     * call yields a separate CardReaderTileHelper.
     */
    public static CardReaderTileHelper newInstance(
            ReaderCoreManager readerCoreManager,
            BluetoothHelper bluetoothHelper,
            IdentityModel identityModel,
            CardReaderHelper cardReaderHelper,
            ReaderPreferencesManager readerPreferencesManager,
            CardReaderFirmwareUpdateController cardReaderFirmwareUpdateController,
            GetCardReaderPageIconUseCase getCardReaderPageIconUseCase,
            GetReaderMarketingNameUseCase getReaderMarketingNameUseCase
    ) {
        return new CardReaderTileHelper(readerCoreManager, bluetoothHelper, identityModel, cardReaderHelper, readerPreferencesManager, cardReaderFirmwareUpdateController, getCardReaderPageIconUseCase, getReaderMarketingNameUseCase);
    }

    @Override
    public CardReaderTileHelper get() {
        // Java evaluates these arguments left to right, so providers are asked from
        // readerCoreManager through getReaderMarketingNameUseCase. If one throws, the later ones
        // are never queried and no helper is built. A provider returning the wrong type fails at
        // its cast with ClassCastException.
        return newInstance(
                (ReaderCoreManager) readerCoreManagerProvider.get(),
                (BluetoothHelper) bluetoothHelperProvider.get(),
                (IdentityModel) identityModelProvider.get(),
                (CardReaderHelper) cardReaderHelperProvider.get(),
                (ReaderPreferencesManager) readerPreferencesManagerProvider.get(),
                (CardReaderFirmwareUpdateController) cardReaderFirmwareUpdateControllerProvider.get(),
                (GetCardReaderPageIconUseCase) getCardReaderPageIconUseCaseProvider.get(),
                (GetReaderMarketingNameUseCase) getReaderMarketingNameUseCaseProvider.get()
        );
    }
}
