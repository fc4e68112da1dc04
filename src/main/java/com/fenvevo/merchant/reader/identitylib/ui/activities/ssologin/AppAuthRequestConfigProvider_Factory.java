/*
 * Builds AppAuthRequestConfigProvider objects for Dagger from six Provider sources. The
 * constructor and create only store the providers. Each get call then asks every provider for one
 * value, casts it to the matching parameter type and hands all six to newInstance, which calls the
 * constructor in that same fixed order.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.network.UriWrapper;
import com.fenvevo.base.common.util.LocaleUtils;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AppAuthRequestConfigProvider_Factory implements Factory {
    private final Provider contextProvider;
    private final Provider deviceInformationProvider;
    private final Provider configProvider;
    private final Provider localeUtilsProvider;
    private final Provider mfaPreferenceStorageProvider;
    private final Provider uriWrapperProvider;

    /**
     * Wiring is by position only: provider through provider6 feed the context, device information,
     * config, locale utils, MFA preference storage and URI wrapper. Swapping two of them still
     * compiles, because every parameter is a raw Provider, but fails with a ClassCastException
     * when get runs.
     */
    public AppAuthRequestConfigProvider_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        this.contextProvider = provider;
        this.deviceInformationProvider = provider2;
        this.configProvider = provider3;
        this.localeUtilsProvider = provider4;
        this.mfaPreferenceStorageProvider = provider5;
        this.uriWrapperProvider = provider6;
    }

    public static AppAuthRequestConfigProvider_Factory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6) {
        return new AppAuthRequestConfigProvider_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static AppAuthRequestConfigProvider newInstance(Context context, DeviceInformation deviceInformation, ConfigProvider configProvider, LocaleUtils localeUtils, ReaderMfaPreferenceStorage readerMfaPreferenceStorage, UriWrapper uriWrapper) {
        return new AppAuthRequestConfigProvider(context, deviceInformation, configProvider, localeUtils, readerMfaPreferenceStorage, uriWrapper);
    }

    @Override
    public AppAuthRequestConfigProvider get() {
        // Nothing is cached here, so every call yields a new instance; whether its dependencies
        // are shared depends on each provider.
        return newInstance((Context) this.contextProvider.get(), (DeviceInformation) this.deviceInformationProvider.get(), (ConfigProvider) this.configProvider.get(), (LocaleUtils) this.localeUtilsProvider.get(), (ReaderMfaPreferenceStorage) this.mfaPreferenceStorageProvider.get(), (UriWrapper) this.uriWrapperProvider.get());
    }
}
