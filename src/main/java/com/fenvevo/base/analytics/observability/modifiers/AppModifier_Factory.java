package com.fenvevo.base.analytics.observability.modifiers;

import unnamed.Provider2;
import unnamed.MemoizingProvider;
import unnamed.Lazy;

public final class AppModifier_Factory implements Provider2 {

    private final Provider2 deviceInformationProvider;

    public AppModifier_Factory(Provider2 deviceInformationProvider) {
        this.deviceInformationProvider = deviceInformationProvider;
    }

    @Override
    public AppModifier get() {
        // Memoized per modifier instance; the device information provider runs at most once for
        // this modifier, on first access.
        return newInstance(MemoizingProvider.memoize(deviceInformationProvider));
    }

    public static AppModifier_Factory create(Provider2 deviceInformationProvider) {
        return new AppModifier_Factory(deviceInformationProvider);
    }

    public static AppModifier newInstance(Lazy deviceInformation) {
        return new AppModifier(deviceInformation);
    }
}
