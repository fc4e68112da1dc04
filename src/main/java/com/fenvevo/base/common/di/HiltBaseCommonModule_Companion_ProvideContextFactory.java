/*
 * Provides a Context by passing the Context from contextProvider through
 * HiltBaseCommonModule.Companion.provideContext. The provider is read again on each get(), and a
 * null from the module method fails at once in checkNotNullFromProvides.
 */
package com.fenvevo.base.common.di;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

public final class HiltBaseCommonModule_Companion_ProvideContextFactory implements Factory {
    private final Provider contextProvider;

    public HiltBaseCommonModule_Companion_ProvideContextFactory(Provider provider) {
        this.contextProvider = provider;
    }

    public static HiltBaseCommonModule_Companion_ProvideContextFactory create(Provider provider) {
        return new HiltBaseCommonModule_Companion_ProvideContextFactory(provider);
    }

    public static Context provideContext(Context context) {
        Context providedContext = HiltBaseCommonModule.Companion.provideContext(context);
        Preconditions.checkNotNullFromProvides(providedContext);
        return providedContext;
    }

    @Override // javax.inject.Provider
    public Context get() {
        // The raw Provider is cast here, so a provider that yields something other than a Context
        // fails with ClassCastException on this call.
        return provideContext((Context) this.contextProvider.get());
    }
}
