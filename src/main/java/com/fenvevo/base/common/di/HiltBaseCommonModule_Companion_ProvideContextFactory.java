package com.fenvevo.base.common.di;

import android.content.Context;

import unnamed.Provider2;
import unnamed.CommonUtils2;

/**
 * Resolves its Context dependency through contextProvider on every get(), so no Context is held by
 * this factory itself.
 */
public final class HiltBaseCommonModule_Companion_ProvideContextFactory implements Provider2 {
    private final Provider2 contextProvider;

    public HiltBaseCommonModule_Companion_ProvideContextFactory(Provider2 provider) {
        this.contextProvider = provider;
    }

    public static HiltBaseCommonModule_Companion_ProvideContextFactory create(Provider2 provider) {
        return new HiltBaseCommonModule_Companion_ProvideContextFactory(provider);
    }

    public static Context provideContext(Context context) {
        Context providedContext = HiltBaseCommonModule.Companion_2.provideContext(context);
        // A null from the module method is rejected here rather than reaching consumers.
        CommonUtils2.checkProvidesNotNull(providedContext);
        return providedContext;
    }

    @Override // unnamed.Provider2
    public Context get() {
        return provideContext((Context) this.contextProvider.get());
    }
}
