/*
 * Builds GetIsSoloPrinterConnectedUseCase objects for Dagger's Factory contract from five
 * providers: ReaderCoreManager, ReaderPreferencesManager, CardReaderHelper, BluetoothHelper and
 * WakeupCardReaderUseCase. get resolves them in that order, casts each one and hands them to
 * newInstance, which calls the constructor. The result is itself an input to the
 * SoloPrinterController and PrintWithSoloPrinterUseCase constructors. The WakeupCardReaderUseCase
 * it needs is built by WakeupCardReaderUseCase_Factory.
 */
package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;
import com.fenvevo.merchant.reader.helpers.BluetoothHelper;
import com.fenvevo.merchant.reader.helpers.CardReaderHelper;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class GetIsSoloPrinterConnectedUseCase_Factory implements Factory {
    private final Provider readerCoreManagerProvider;

    private final Provider readerPreferencesManagerProvider;

    private final Provider cardReaderHelperProvider;

    private final Provider bluetoothHelperProvider;

    /**
     * Its value is cast to WakeupCardReaderUseCase, which is in this same package and so needs no
     * import.
     */
    private final Provider wakeupCardReaderUseCaseProvider;

    /**
     * The order here must match newInstance. Because all fields are raw Provider types, a swap
     * compiles and then fails at the cast in get.
     */
    public GetIsSoloPrinterConnectedUseCase_Factory(Provider readerCoreManagerProvider, Provider readerPreferencesManagerProvider, Provider cardReaderHelperProvider, Provider bluetoothHelperProvider, Provider wakeupCardReaderUseCaseProvider) {
        this.readerCoreManagerProvider = readerCoreManagerProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
        this.cardReaderHelperProvider = cardReaderHelperProvider;
        this.bluetoothHelperProvider = bluetoothHelperProvider;
        this.wakeupCardReaderUseCaseProvider = wakeupCardReaderUseCaseProvider;
    }

    public static GetIsSoloPrinterConnectedUseCase_Factory create(Provider readerCoreManagerProvider, Provider readerPreferencesManagerProvider, Provider cardReaderHelperProvider, Provider bluetoothHelperProvider, Provider wakeupCardReaderUseCaseProvider) {
        return new GetIsSoloPrinterConnectedUseCase_Factory(readerCoreManagerProvider, readerPreferencesManagerProvider, cardReaderHelperProvider, bluetoothHelperProvider, wakeupCardReaderUseCaseProvider);
    }

    public static GetIsSoloPrinterConnectedUseCase newInstance(ReaderCoreManager readerCoreManager, ReaderPreferencesManager readerPreferencesManager, CardReaderHelper cardReaderHelper, BluetoothHelper bluetoothHelper, WakeupCardReaderUseCase wakeupCardReaderUseCase) {
        return new GetIsSoloPrinterConnectedUseCase(readerCoreManager, readerPreferencesManager, cardReaderHelper, bluetoothHelper, wakeupCardReaderUseCase);
    }

    /**
     * Returns a new use case on every call, after asking all five providers in field order.
     */
    @Override
    public GetIsSoloPrinterConnectedUseCase get() {
        return newInstance(((ReaderCoreManager)this.readerCoreManagerProvider.get()), ((ReaderPreferencesManager)this.readerPreferencesManagerProvider.get()), ((CardReaderHelper)this.cardReaderHelperProvider.get()), ((BluetoothHelper)this.bluetoothHelperProvider.get()), ((WakeupCardReaderUseCase)this.wakeupCardReaderUseCaseProvider.get()));
    }
}
