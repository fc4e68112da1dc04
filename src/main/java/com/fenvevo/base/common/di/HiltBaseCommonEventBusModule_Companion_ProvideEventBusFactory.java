/*
 * Supplies an EventBus to the Dagger graph by calling
 * HiltBaseCommonEventBusModule.Companion.provideEventBus and rejecting a null result. The factory
 * needs no inputs, so one shared instance from InstanceHolder is returned by every create() call,
 * and get() simply defers to the static provideEventBus.
 */
package com.fenvevo.base.common.di;

import org.greenrobot.eventbus.EventBus;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory implements Factory {

    /**
     * The holder class is initialised on first use, so INSTANCE is built lazily and only once,
     * under the JVM's class-initialisation locking.
     */
    public static final class InstanceHolder {
        private static final HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory INSTANCE = new HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory();

        private InstanceHolder() {
        }

        public static HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory getInstance() {
            return INSTANCE;
        }
    }

    public static HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory create() {
        return InstanceHolder.getInstance();
    }

    public static EventBus provideEventBus() {
        EventBus bus = HiltBaseCommonEventBusModule.Companion.provideEventBus();
        Preconditions.checkNotNullFromProvides(bus);
        return bus;
    }

    @Override // javax.inject.Provider
    public EventBus get() {
        return provideEventBus();
    }
}
