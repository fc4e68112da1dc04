package com.fenvevo.base.common.di;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.Provider2;
import unnamed.CommonUtils2;

/**
 * Builds SharedPreferences from a Context fetched lazily on each get().
 */
public final class HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory implements Provider2 {
    private final Provider2 contextProvider;

    public HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(Provider2 provider) {
        this.contextProvider = provider;
    }

    public static HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory create(Provider2 provider) {
        return new HiltBaseCommonModule_Companion_ProvideSharedPreferencesFactory(provider);
    }

    public static SharedPreferences provideSharedPreferences(Context context) {
        SharedPreferences preferences = HiltBaseCommonModule.Companion_2.provideSharedPreferences(context);
        // Null preferences from the module are rejected at provision time.
        CommonUtils2.checkProvidesNotNull(preferences);
        return preferences;
    }

    @Override // unnamed.Provider2
    public SharedPreferences get() {
        // The Context is fetched first; a failing context provider stops before the module method
        // runs.
        return provideSharedPreferences((Context) this.contextProvider.get());
    }
}
