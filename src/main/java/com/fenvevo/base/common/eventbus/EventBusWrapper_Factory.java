package com.fenvevo.base.common.eventbus;

import org.greenrobot.eventbus.EventBus;

import unnamed.Provider2;

/**
 * Wraps whatever EventBus the provider yields; a new wrapper is created per get().
 */
public final class EventBusWrapper_Factory implements Provider2 {
    private final Provider2 eventBusProvider;

    public EventBusWrapper_Factory(Provider2 provider) {
        this.eventBusProvider = provider;
    }

    public static EventBusWrapper_Factory create(Provider2 provider) {
        return new EventBusWrapper_Factory(provider);
    }

    public static EventBusWrapper newInstance(EventBus eventBus) {
        return new EventBusWrapper(eventBus);
    }

    @Override // unnamed.Provider2
    public EventBusWrapper get() {
        return newInstance((EventBus) this.eventBusProvider.get());
    }
}
