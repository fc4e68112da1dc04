package com.fenvevo.merchant.reader.controllers.usecase;

import com.fenvevo.base.CoroutinesDispatcherProvider;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager;

import unnamed.Provider2;

/**
 * Builds a new WakeupCardReaderUseCase on each get() from the ReaderCoreManager, the event bus and
 * a dispatcher source.
 */
public final class WakeupCardReaderUseCase_Factory implements Provider2 {
    private final Provider2 readerCoreManagerProvider;

    private final Provider2 eventBusWrapperProvider;

    private final Provider2 coroutinesDispatcherProvider;

    /**
     * The bindings are positional: the reader core manager, then the event bus, then the
     * dispatcher provider.
     */
    public WakeupCardReaderUseCase_Factory(Provider2 provider, Provider2 provider2, Provider2 provider3) {
        this.readerCoreManagerProvider = provider;
        this.eventBusWrapperProvider = provider2;
        this.coroutinesDispatcherProvider = provider3;
    }

    public static WakeupCardReaderUseCase_Factory create(Provider2 provider, Provider2 provider2, Provider2 provider3) {
        return new WakeupCardReaderUseCase_Factory(provider, provider2, provider3);
    }

    public static WakeupCardReaderUseCase newInstance(ReaderCoreManager readerCoreManager, EventBusWrapper eventBusWrapper, CoroutinesDispatcherProvider coroutinesDispatcherProvider) {
        return new WakeupCardReaderUseCase(readerCoreManager, eventBusWrapper, coroutinesDispatcherProvider);
    }

    @Override
    public WakeupCardReaderUseCase get() {
        return newInstance(((ReaderCoreManager)this.readerCoreManagerProvider.get()), ((EventBusWrapper)this.eventBusWrapperProvider.get()), ((CoroutinesDispatcherProvider)this.coroutinesDispatcherProvider.get()));
    }
}
