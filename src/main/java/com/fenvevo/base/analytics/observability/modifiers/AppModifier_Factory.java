/*
 * Creates AppModifier with deferred access to device information. get() wraps the stored provider
 * in a caching Lazy instead of resolving it, so the dependency is built only when the modifier
 * first asks.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class AppModifier_Factory implements Factory {

    private final Provider deviceInformationProvider;

    public AppModifier_Factory(Provider deviceInformationProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
    }

    @Override
    public AppModifier get() {
        // Each call makes a fresh Lazy; the provider runs at most once per Lazy, on its first
        // get(), and later calls reuse that value.
        return newInstance(DoubleCheck.lazy(deviceInformationProvider));
    }

    public static AppModifier_Factory create(Provider deviceInformationProvider) {
        return new AppModifier_Factory(deviceInformationProvider);
    }

    public static AppModifier newInstance(Lazy deviceInformation) {
        return new AppModifier(deviceInformation);
    }
}
