/*
 * Builds AppMetricModifier around a Lazy handle to the device information provider. The provider
 * is wrapped rather than called, so constructing the modifier does not resolve that dependency.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.Lazy;

public final class AppMetricModifier_Factory implements Factory {

    private final Provider deviceInformationProvider;

    public AppMetricModifier_Factory(Provider deviceInformationProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
    }

    @Override
    public AppMetricModifier get() {
        // DoubleCheck.lazy calls the provider on the first Lazy.get() and caches the value, with
        // locking. A new Lazy is made per get(), so each modifier keeps its own cache.
        return newInstance(DoubleCheck.lazy(deviceInformationProvider));
    }

    public static AppMetricModifier_Factory create(Provider deviceInformationProvider) {
        return new AppMetricModifier_Factory(deviceInformationProvider);
    }

    public static AppMetricModifier newInstance(Lazy deviceInformation) {
        return new AppMetricModifier(deviceInformation);
    }
}
