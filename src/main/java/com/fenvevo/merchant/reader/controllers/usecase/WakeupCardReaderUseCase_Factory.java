/*
 * Builds WakeupCardReaderUseCase objects for Dagger's Factory contract from providers of
 * ReaderCoreManager, EventBusWrapper and CoroutinesDispatcherProvider. get resolves them in that
 * order, casts each one and calls newInstance, which runs the constructor.
 * GetIsSoloPrinterConnectedUseCase takes the resulting use case as a constructor argument.
 */
package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class WakeupCardReaderUseCase_Factory implements Factory {
    private final Provider readerCoreManagerProvider;

    private final Provider eventBusWrapperProvider;

    private final Provider coroutinesDispatcherProvider;

    /**
     * provider, provider2 and provider3 map by position to the reader core, event bus and
     * dispatcher fields. A different order compiles but fails the casts in get.
     */
    public WakeupCardReaderUseCase_Factory(Provider provider, Provider provider2, Provider provider3) {
        this.readerCoreManagerProvider = provider;
        this.eventBusWrapperProvider = provider2;
        this.coroutinesDispatcherProvider = provider3;
    }

    public static WakeupCardReaderUseCase_Factory create(Provider provider, Provider provider2, Provider provider3) {
        return new WakeupCardReaderUseCase_Factory(provider, provider2, provider3);
    }

    public static WakeupCardReaderUseCase newInstance(ReaderCoreManager readerCoreManager, EventBusWrapper eventBusWrapper, CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
        return new WakeupCardReaderUseCase(readerCoreManager, eventBusWrapper, coroutinesDispatcherProvider);
    }

    /**
     * Each call asks all three providers again and returns a new use case.
     */
    @Override
    public WakeupCardReaderUseCase get() {
        return newInstance(((ReaderCoreManager)this.readerCoreManagerProvider.get()), ((EventBusWrapper)this.eventBusWrapperProvider.get()), ((CoroutinesDispatcherProvider)this.coroutinesDispatcherProvider.get()));
    }
}
