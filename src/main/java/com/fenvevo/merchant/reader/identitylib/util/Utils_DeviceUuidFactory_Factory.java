package com.fenvevo.merchant.reader.identitylib.util;

import android.content.Context;

import unnamed.Provider2;

/**
 * Provider for Utils.DeviceUuidFactory; each get() builds a new factory from the context the
 * wrapped provider supplies at that moment.
 */
public final class Utils_DeviceUuidFactory_Factory implements Provider2 {
    private final Provider2 contextProvider;

    public Utils_DeviceUuidFactory_Factory(Provider2 provider) {
        this.contextProvider = provider;
    }

    public static Utils_DeviceUuidFactory_Factory create(Provider2 provider) {
        return new Utils_DeviceUuidFactory_Factory(provider);
    }

    public static Utils.DeviceUuidFactory newInstance(Context context) {
        return new Utils.DeviceUuidFactory(context);
    }

    @Override // unnamed.Provider2
    public Utils.DeviceUuidFactory get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
