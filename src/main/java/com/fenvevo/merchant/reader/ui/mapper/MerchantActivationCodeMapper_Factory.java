/*
 * Builds a MerchantActivationCodeMapper from a Context and a ReaderPreferencesManager. The factory
 * keeps both providers, and get() reads one value from each and forwards them through newInstance
 * to the constructor, producing a new mapper per call.
 */
package com.fenvevo.merchant.reader.ui.mapper;

import android.content.Context;

import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MerchantActivationCodeMapper_Factory implements Factory<MerchantActivationCodeMapper> {
    private final Provider<Context> contextProvider;

    private final Provider<ReaderPreferencesManager> readerPreferencesManagerProvider;

    public MerchantActivationCodeMapper_Factory(Provider<Context> contextProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        this.contextProvider = contextProvider;
        this.readerPreferencesManagerProvider = readerPreferencesManagerProvider;
    }

    public static MerchantActivationCodeMapper_Factory create(Provider<Context> contextProvider,
            Provider<ReaderPreferencesManager> readerPreferencesManagerProvider) {
        return new MerchantActivationCodeMapper_Factory(contextProvider, readerPreferencesManagerProvider);
    }

    /**
     * Direct construction path that skips the providers; get() is a thin wrapper around it.
     */
    public static MerchantActivationCodeMapper newInstance(Context context,
            ReaderPreferencesManager readerPreferencesManager) {
        return new MerchantActivationCodeMapper(context, readerPreferencesManager);
    }

    /**
     * Nothing is cached here, so two get() calls return two distinct mapper objects.
     */
    @Override
    public MerchantActivationCodeMapper get() {
        return newInstance(contextProvider.get(), readerPreferencesManagerProvider.get());
    }
}
