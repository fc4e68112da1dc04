package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import android.content.Context;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.network.UriWrapper;
import com.fenvevo.base.common.util.LocaleUtils;

import unnamed.Provider2;

/**
 * Supplies AppAuthRequestConfigProvider objects from six providers. Each get() builds a new
 * instance, so sharing one depends on how callers hold this factory.
 */
public final class AppAuthRequestConfigProvider_Factory implements Provider2 {
    private final Provider2 contextProvider;
    private final Provider2 deviceInformationProvider;
    private final Provider2 configProvider;
    private final Provider2 localeUtilsProvider;
    private final Provider2 mfaPreferenceStorageProvider;
    private final Provider2 uriWrapperProvider;

    /**
     * The providers are positional: context, device information, config, locale utils, MFA
     * preference storage, then URI wrapper. If two are swapped, the error shows only at get(), as
     * a ClassCastException.
     */
    public AppAuthRequestConfigProvider_Factory(Provider2 provider, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6) {
        this.contextProvider = provider;
        this.deviceInformationProvider = provider2;
        this.configProvider = provider3;
        this.localeUtilsProvider = provider4;
        this.mfaPreferenceStorageProvider = provider5;
        this.uriWrapperProvider = provider6;
    }

    public static AppAuthRequestConfigProvider_Factory create(Provider2 provider, Provider2 provider2, Provider2 provider3, Provider2 provider4, Provider2 provider5, Provider2 provider6) {
        return new AppAuthRequestConfigProvider_Factory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    public static AppAuthRequestConfigProvider newInstance(Context context, DeviceInformation deviceInformation, ConfigProvider configProvider, LocaleUtils localeUtils, ReaderMfaPreferenceStorage readerMfaPreferenceStorage, UriWrapper uriWrapper) {
        return new AppAuthRequestConfigProvider(context, deviceInformation, configProvider, localeUtils, readerMfaPreferenceStorage, uriWrapper);
    }

    @Override
    public AppAuthRequestConfigProvider get() {
        // Every provider is queried again on each call.
        return newInstance((Context) this.contextProvider.get(), (DeviceInformation) this.deviceInformationProvider.get(), (ConfigProvider) this.configProvider.get(), (LocaleUtils) this.localeUtilsProvider.get(), (ReaderMfaPreferenceStorage) this.mfaPreferenceStorageProvider.get(), (UriWrapper) this.uriWrapperProvider.get());
    }
}
