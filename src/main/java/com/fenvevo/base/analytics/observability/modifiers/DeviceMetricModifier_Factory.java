/*
 * Builds DeviceMetricModifier from device information and an Android Context. The two inputs are
 * handled differently. The Context is resolved immediately on each get(), while device information
 * is wrapped in a caching Lazy. The modifier therefore does not trigger that dependency until it
 * first reads it.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class DeviceMetricModifier_Factory implements Factory {

    private final Provider deviceInformationProvider;

    private final Provider contextProvider;

    public DeviceMetricModifier_Factory(Provider deviceInformationProvider, Provider contextProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DeviceMetricModifier get() {
        // DoubleCheck.lazy wraps the provider without calling it, while contextProvider.get() runs
        // now. A fresh Lazy per call means each modifier caches device information separately.
        return newInstance(DoubleCheck.lazy(deviceInformationProvider), (Context) contextProvider.get());
    }

    public static DeviceMetricModifier_Factory create(Provider deviceInformationProvider, Provider contextProvider) {
        return new DeviceMetricModifier_Factory(deviceInformationProvider, contextProvider);
    }

    public static DeviceMetricModifier newInstance(Lazy deviceInformation, Context context) {
        return new DeviceMetricModifier(deviceInformation, context);
    }
}
