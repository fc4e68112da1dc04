/*
 * Builds PrintWithSoloPrinterUseCase objects for Dagger's Factory contract from a
 * ReaderCoreManager provider and a GetIsSoloPrinterConnectedUseCase provider. get resolves the two
 * in order, casts them and passes them to newInstance, which calls the constructor.
 */
package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PrintWithSoloPrinterUseCase_Factory implements Factory {
    private final Provider readerCoreManagerProvider;

    private final Provider getIsSoloPrinterConnectedUseCaseProvider;

    public PrintWithSoloPrinterUseCase_Factory(Provider readerCoreManagerProvider, Provider getIsSoloPrinterConnectedUseCaseProvider) {
        this.readerCoreManagerProvider = readerCoreManagerProvider;
        this.getIsSoloPrinterConnectedUseCaseProvider = getIsSoloPrinterConnectedUseCaseProvider;
    }

    public static PrintWithSoloPrinterUseCase_Factory create(Provider readerCoreManagerProvider, Provider getIsSoloPrinterConnectedUseCaseProvider) {
        return new PrintWithSoloPrinterUseCase_Factory(readerCoreManagerProvider, getIsSoloPrinterConnectedUseCaseProvider);
    }

    public static PrintWithSoloPrinterUseCase newInstance(ReaderCoreManager readerCoreManager, GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase) {
        return new PrintWithSoloPrinterUseCase(readerCoreManager, getIsSoloPrinterConnectedUseCase);
    }

    /**
     * The ReaderCoreManager lookup runs first, so if it throws, the connection-check provider is
     * never asked. Each call returns a new use case.
     */
    @Override
    public PrintWithSoloPrinterUseCase get() {
        return newInstance(((ReaderCoreManager)this.readerCoreManagerProvider.get()), ((GetIsSoloPrinterConnectedUseCase)this.getIsSoloPrinterConnectedUseCaseProvider.get()));
    }
}
