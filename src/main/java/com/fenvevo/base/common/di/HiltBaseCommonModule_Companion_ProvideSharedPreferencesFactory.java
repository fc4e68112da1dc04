/*
 * Builds SharedPreferences from a Context by calling
 * HiltBaseCommonModule.Companion.provideSharedPreferences with the value of contextProvider. Each
 * get() reads the context provider again and calls the module method again; whether that yields a
 * shared instance is up to the module method.
 */
package com.fenvevo.base.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory implements Factory {
    private final Provider contextProvider;

    public HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(Provider provider) {
        this.contextProvider = provider;
    }

    public static HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory create(Provider provider) {
        return new HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(provider);
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        SharedPreferences preferences = HiltBaseCommonModule.Companion.provideSharedPreferences(context);
        // Throws NullPointerException if the module method returned null, so a null
        // SharedPreferences is never returned from here.
        Preconditions.checkNotNullFromProvides(preferences);
        return preferences;
    }

    @Override // javax.inject.Provider
    public SharedPreferences get() {
        return provideSharedPreferences((Context) this.contextProvider.get());
    }
}
