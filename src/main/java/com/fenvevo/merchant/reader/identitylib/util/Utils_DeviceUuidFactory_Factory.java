/*
 * Dagger factory that builds a Utils.DeviceUuidFactory from a Context taken from the injected
 * provider; create only stores the provider, and get resolves the Context before passing it to
 * newInstance.
 */
package com.fenvevo.merchant.reader.identitylib.util;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class Utils_DeviceUuidFactory_Factory implements Factory {
    private final Provider contextProvider;

    public Utils_DeviceUuidFactory_Factory(Provider provider) {
        this.contextProvider = provider;
    }

    public static Utils_DeviceUuidFactory_Factory create(Provider provider) {
        return new Utils_DeviceUuidFactory_Factory(provider);
    }

    public static Utils.DeviceUuidFactory newInstance(Context context) {
        return new Utils.DeviceUuidFactory(context);
    }

    @Override // javax.inject.Provider
    public Utils.DeviceUuidFactory get() {
        // Each call builds a new DeviceUuidFactory, because nothing is cached here.
        return newInstance((Context) this.contextProvider.get());
    }
}
