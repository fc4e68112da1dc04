package com.fenvevo.merchant.reader.network.rpcActions;

import com.fenvevo.base.common.environment.EnvironmentHandler;
import com.fenvevo.base.common.location.LocationManager;

/**
 * The field setters of the Dagger members injector of {@link rpcAction} (the generated file is
 * not in the tree), as the components call them.
 */
public final class rpcAction_MembersInjector {
    private rpcAction_MembersInjector() {
    }

    public static void injectMLocationManager(rpcAction instance, LocationManager mLocationManager) {
        instance.mLocationManager = mLocationManager;
    }

    public static void injectMEnvironmentHandler(rpcAction instance, EnvironmentHandler mEnvironmentHandler) {
        instance.mEnvironmentHandler = mEnvironmentHandler;
    }
}
