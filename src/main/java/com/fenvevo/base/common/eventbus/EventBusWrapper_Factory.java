/*
 * Wraps an EventBus in a new EventBusWrapper on every get(), reading the bus from
 * eventBusProvider; newInstance does the same for a bus the caller supplies.
 */
package com.fenvevo.base.common.eventbus;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EventBusWrapper_Factory implements Factory {
    private final Provider eventBusProvider;

    public EventBusWrapper_Factory(Provider provider) {
        this.eventBusProvider = provider;
    }

    public static EventBusWrapper_Factory create(Provider provider) {
        return new EventBusWrapper_Factory(provider);
    }

    public static EventBusWrapper newInstance(EventBus eventBus) {
        return new EventBusWrapper(eventBus);
    }

    @Override // javax.inject.Provider
    public EventBusWrapper get() {
        return newInstance((EventBus) this.eventBusProvider.get());
    }
}
