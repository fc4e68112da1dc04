package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import unnamed.Provider2;
import unnamed.MemoizingProvider;
import unnamed.Lazy;

/**
 * Context is resolved eagerly, while device information stays deferred until the modifier first
 * needs it.
 */
public final class DeviceMetricModifier_Factory implements Provider2 {

    private final Provider2 deviceInformationProvider;

    private final Provider2 contextProvider;

    public DeviceMetricModifier_Factory(Provider2 deviceInformationProvider, Provider2 contextProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DeviceMetricModifier get() {
        // Only device information is memoized; the context is fetched right away and passed
        // directly.
        return newInstance(MemoizingProvider.memoize(deviceInformationProvider), (Context) contextProvider.get());
    }

    public static DeviceMetricModifier_Factory create(Provider2 deviceInformationProvider, Provider2 contextProvider) {
        return new DeviceMetricModifier_Factory(deviceInformationProvider, contextProvider);
    }

    public static DeviceMetricModifier newInstance(Lazy deviceInformation, Context context) {
        return new DeviceMetricModifier(deviceInformation, context);
    }
}
