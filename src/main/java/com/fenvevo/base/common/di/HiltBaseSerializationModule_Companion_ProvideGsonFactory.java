/*
 * Supplies a Gson by calling HiltBaseSerializationModule.Companion.provideGson and rejecting null.
 * Having no inputs, the factory is itself a lazily created single instance held by InstanceHolder
 * and returned by every create() call.
 */
package com.fenvevo.base.common.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HiltBaseSerializationModule_Companion_ProvideGsonFactory implements Factory {

    public static final class InstanceHolder {
        private static final HiltBaseSerializationModule_Companion_ProvideGsonFactory INSTANCE = new HiltBaseSerializationModule_Companion_ProvideGsonFactory();

        private InstanceHolder() {
        }

        public static HiltBaseSerializationModule_Companion_ProvideGsonFactory getInstance() {
            return INSTANCE;
        }
    }

    public static HiltBaseSerializationModule_Companion_ProvideGsonFactory create() {
        return InstanceHolder.getInstance();
    }

    public static Gson provideGson() {
        Gson gson = HiltBaseSerializationModule.Companion.provideGson();
        // A null Gson from the module method stops here with a NullPointerException instead of
        // reaching an injection site.
        Preconditions.checkNotNullFromProvides(gson);
        return gson;
    }

    @Override // javax.inject.Provider
    public Gson get() {
        return provideGson();
    }
}
