package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;

import unnamed.Provider2;

/**
 * Builds a new PrintWithSoloPrinterUseCase on each get() from the ReaderCoreManager and the
 * connected-check use case.
 */
public final class PrintWithSoloPrinterUseCase_Factory implements Provider2 {
    private final Provider2 readerCoreManagerProvider;

    private final Provider2 getIsSoloPrinterConnectedUseCaseProvider;

    public PrintWithSoloPrinterUseCase_Factory(Provider2 readerCoreManagerProvider, Provider2 getIsSoloPrinterConnectedUseCaseProvider) {
        this.readerCoreManagerProvider = readerCoreManagerProvider;
        this.getIsSoloPrinterConnectedUseCaseProvider = getIsSoloPrinterConnectedUseCaseProvider;
    }

    public static PrintWithSoloPrinterUseCase_Factory create(Provider2 readerCoreManagerProvider, Provider2 getIsSoloPrinterConnectedUseCaseProvider) {
        return new PrintWithSoloPrinterUseCase_Factory(readerCoreManagerProvider, getIsSoloPrinterConnectedUseCaseProvider);
    }

    public static PrintWithSoloPrinterUseCase newInstance(ReaderCoreManager readerCoreManager, GetIsSoloPrinterConnectedUseCase getIsSoloPrinterConnectedUseCase) {
        return new PrintWithSoloPrinterUseCase(readerCoreManager, getIsSoloPrinterConnectedUseCase);
    }

    @Override
    public PrintWithSoloPrinterUseCase get() {
        // Resolving the connected-check provider can build its whole dependency chain, including a
        // WakeupCardReaderUseCase.
        return newInstance(((ReaderCoreManager)this.readerCoreManagerProvider.get()), ((GetIsSoloPrinterConnectedUseCase)this.getIsSoloPrinterConnectedUseCaseProvider.get()));
    }
}
