/*
 * Builds DeviceModifier from device information and an Android Context. The Context is fetched
 * eagerly on every get(), while device information is passed as a caching Lazy. That dependency is
 * resolved only on the modifier's first access to it.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class DeviceModifier_Factory implements Factory {

    private final Provider deviceInformationProvider;

    private final Provider contextProvider;

    public DeviceModifier_Factory(Provider deviceInformationProvider, Provider contextProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public DeviceModifier get() {
        // The Lazy calls the provider once, on its first get(), then returns the cached value. A
        // new Lazy is created per call here, so no cache is shared across modifiers.
        return newInstance(DoubleCheck.lazy(deviceInformationProvider), (Context) contextProvider.get());
    }

    public static DeviceModifier_Factory create(Provider deviceInformationProvider, Provider contextProvider) {
        return new DeviceModifier_Factory(deviceInformationProvider, contextProvider);
    }

    public static DeviceModifier newInstance(Lazy deviceInformation, Context context) {
        return new DeviceModifier(deviceInformation, context);
    }
}
