/*
 * Builds SSOLoginViewModel.Factory, the type the login activity receives in its viewModelFactory
 * field, from nineteen dependency providers. The constructor and create only store the providers.
 * get asks each one for a value, casts it and passes all nineteen to newInstance, which forwards
 * them to the nested Factory constructor in one fixed order. One of those values is an
 * AppAuthRequestConfigProvider, the type that AppAuthRequestConfigProvider_Factory builds.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import com.fenvevo.analyticskit.Analytics;
import com.fenvevo.analyticskit.RemoteConfig;
import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.base.common.config.model.DeviceInformation;
import com.fenvevo.base.common.eventbus.EventBusWrapper;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.observability.LoginFlowTracker;
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel;
import com.fenvevo.merchant.reader.network.rpcReaderManager;
import com.fenvevo.merchant.reader.paymentinitiation.CancelConsentUnauthenticatedUseCase;
import com.fenvevo.migration.MigrationTrialHelper;

import unnamed.AuthRequestProvider;
import unnamed.OptimizelyAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class SSOLoginViewModel_Factory_Factory implements Factory {
    /**
     * All nineteen fields are raw Provider types, so nothing but the casts in get checks that a
     * provider yields the right type. A mismatch throws ClassCastException only when get is
     * called.
     */
    private final Provider analyticsProvider;
    private final Provider optimizelyAnalyticsProvider;
    private final Provider identityObservabilityLoggerProvider;
    private final Provider identityPreferencesManagerProvider;
    private final Provider readerConfigurationModelProvider;
    private final Provider identityModelProvider;
    private final Provider remoteConfigProvider;
    private final Provider loginFlowTrackerProvider;
    /**
     * The same AuthRequestProvider type is also injected into SSOLoginActivity; whether both
     * receive one object depends on this provider's scope.
     */
    private final Provider authRequestProvider;
    private final Provider cancelConsentUnauthenticatedUseCaseProvider;
    /**
     * Supplies the MigrationTrialHelper argument, the eleventh of the nineteen constructor
     * parameters.
     */
    private final Provider loginMigrationTrialHelperProvider;
    private final Provider rpcReaderManagerProvider;
    private final Provider readerPreferencesManagerProvider;
    private final Provider firebaseWrapperProvider;
    private final Provider affiliateModelProvider;
    private final Provider configProvider;
    private final Provider eventBusWrapperProvider;
    /**
     * Supplies the DeviceInformation argument, eighteenth in order.
     */
    private final Provider deviceInfoProvider;
    private final Provider appAuthRequestConfigProvider;

    /**
     * Wiring is purely positional and follows the field list: provider9 must yield the
     * AuthRequestProvider, provider12 the rpcReaderManager and provider19 the
     * AppAuthRequestConfigProvider. Two swapped providers still compile, because every parameter
     * is a raw Provider.
     */
    public SSOLoginViewModel_Factory_Factory(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19) {
        this.analyticsProvider = provider;
        this.optimizelyAnalyticsProvider = provider2;
        this.identityObservabilityLoggerProvider = provider3;
        this.identityPreferencesManagerProvider = provider4;
        this.readerConfigurationModelProvider = provider5;
        this.identityModelProvider = provider6;
        this.remoteConfigProvider = provider7;
        this.loginFlowTrackerProvider = provider8;
        this.authRequestProvider = provider9;
        this.cancelConsentUnauthenticatedUseCaseProvider = provider10;
        this.loginMigrationTrialHelperProvider = provider11;
        this.rpcReaderManagerProvider = provider12;
        this.readerPreferencesManagerProvider = provider13;
        this.firebaseWrapperProvider = provider14;
        this.affiliateModelProvider = provider15;
        this.configProvider = provider16;
        this.eventBusWrapperProvider = provider17;
        this.deviceInfoProvider = provider18;
        this.appAuthRequestConfigProvider = provider19;
    }

    /**
     * Static entry point that only forwards to the constructor, so the same positional order
     * applies.
     */
    public static SSOLoginViewModel_Factory_Factory create(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, Provider provider6, Provider provider7, Provider provider8, Provider provider9, Provider provider10, Provider provider11, Provider provider12, Provider provider13, Provider provider14, Provider provider15, Provider provider16, Provider provider17, Provider provider18, Provider provider19) {
        return new SSOLoginViewModel_Factory_Factory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9, provider10, provider11, provider12, provider13, provider14, provider15, provider16, provider17, provider18, provider19);
    }

    /**
     * Builds the Factory straight from concrete values without any provider, keeping the
     * constructor's parameter order, for use where all nineteen objects are already at hand.
     */
    public static SSOLoginViewModel.Factory newInstance(Analytics analytics, OptimizelyAnalytics optimizelyAnalytics, IdentityObservabilityLogger identityObservabilityLogger, IdentityPreferencesManager identityPreferencesManager, ReaderConfigurationModel readerConfigurationModel, IdentityModel identityModel, RemoteConfig remoteConfig, LoginFlowTracker loginFlowTracker, AuthRequestProvider authRequestProvider, CancelConsentUnauthenticatedUseCase cancelConsentUnauthenticatedUseCase, MigrationTrialHelper migrationTrialHelper, rpcReaderManager rpcreadermanager, ReaderPreferencesManager readerPreferencesManager, FirebaseWrapper firebaseWrapper, AffiliateModel affiliateModel, ConfigProvider configProvider, EventBusWrapper eventBusWrapper, DeviceInformation deviceInformation, AppAuthRequestConfigProvider appAuthRequestConfigProvider) {
        return new SSOLoginViewModel.Factory(analytics, optimizelyAnalytics, identityObservabilityLogger, identityPreferencesManager, readerConfigurationModel, identityModel, remoteConfig, loginFlowTracker, authRequestProvider, cancelConsentUnauthenticatedUseCase, migrationTrialHelper, rpcreadermanager, readerPreferencesManager, firebaseWrapper, affiliateModel, configProvider, eventBusWrapper, deviceInformation, appAuthRequestConfigProvider);
    }

    @Override
    public SSOLoginViewModel.Factory get() {
        // Each call performs nineteen provider lookups in field order, from analytics through the
        // app auth request config, and returns a new SSOLoginViewModel.Factory. Nothing is cached
        // here, so repeated calls share a dependency only if its provider returns the same object.
        // An exception from any lookup aborts the call before newInstance runs.
        return newInstance((Analytics) this.analyticsProvider.get(), (OptimizelyAnalytics) this.optimizelyAnalyticsProvider.get(), (IdentityObservabilityLogger) this.identityObservabilityLoggerProvider.get(), (IdentityPreferencesManager) this.identityPreferencesManagerProvider.get(), (ReaderConfigurationModel) this.readerConfigurationModelProvider.get(), (IdentityModel) this.identityModelProvider.get(), (RemoteConfig) this.remoteConfigProvider.get(), (LoginFlowTracker) this.loginFlowTrackerProvider.get(), (AuthRequestProvider) this.authRequestProvider.get(), (CancelConsentUnauthenticatedUseCase) this.cancelConsentUnauthenticatedUseCaseProvider.get(), (MigrationTrialHelper) this.loginMigrationTrialHelperProvider.get(), (rpcReaderManager) this.rpcReaderManagerProvider.get(), (ReaderPreferencesManager) this.readerPreferencesManagerProvider.get(), (FirebaseWrapper) this.firebaseWrapperProvider.get(), (AffiliateModel) this.affiliateModelProvider.get(), (ConfigProvider) this.configProvider.get(), (EventBusWrapper) this.eventBusWrapperProvider.get(), (DeviceInformation) this.deviceInfoProvider.get(), (AppAuthRequestConfigProvider) this.appAuthRequestConfigProvider.get());
    }
}
