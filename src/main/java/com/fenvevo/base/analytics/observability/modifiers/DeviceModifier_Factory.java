package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import unnamed.Provider2;
import unnamed.MemoizingProvider;
import unnamed.Lazy;

/**
 * Same wiring as the metric variant: eager context, lazily resolved and then cached device
 * information.
 */
public final class DeviceModifier_Factory implements Provider2 {

    private final Provider2 deviceInformationProvider;

    private final Provider2 contextProvider;

    public DeviceModifier_Factory(Provider2 deviceInformationProvider, Provider2 contextProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DeviceModifier get() {
        // The memoized wrapper is new per get, so each DeviceModifier caches its own device
        // information.
        return newInstance(MemoizingProvider.memoize(deviceInformationProvider), (Context) contextProvider.get());
    }

    public static DeviceModifier_Factory create(Provider2 deviceInformationProvider, Provider2 contextProvider) {
        return new DeviceModifier_Factory(deviceInformationProvider, contextProvider);
    }

    public static DeviceModifier newInstance(Lazy deviceInformation, Context context) {
        return new DeviceModifier(deviceInformation, context);
    }
}
