package com.fenvevo.base.common.di;

import org.greenrobot.eventbus.EventBus;

import unnamed.Provider2;
import unnamed.CommonUtils2;

/**
 * Stateless factory, so one shared instance serves every caller; each get() still asks the module
 * for a bus rather than caching one here.
 */
public final class HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory implements Provider2 {

    public static final class InstanceHolder {
        private static final HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory INSTANCE = new HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory();

        private InstanceHolder() {
        }

        /**
         * The holder class defers creating INSTANCE until first use.
         */
        public static HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory getInstance() {
            return INSTANCE;
        }
    }

    public static HiltBaseCommonEventBusModule_Companion_ProvideEventBusFactory create() {
        return InstanceHolder.getInstance();
    }

    public static EventBus provideEventBus() {
        EventBus bus = HiltBaseCommonEventBusModule.Companion_2.provideEventBus();
        // Fails fast if the module method returns null, instead of injecting a null bus.
        CommonUtils2.checkProvidesNotNull(bus);
        return bus;
    }

    @Override // unnamed.Provider2
    public EventBus get() {
        return provideEventBus();
    }
}
