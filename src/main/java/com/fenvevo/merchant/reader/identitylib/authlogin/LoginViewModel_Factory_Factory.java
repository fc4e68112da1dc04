/*
 * Supplies LoginViewModel.Factory, the factory type nested in LoginViewModel, to Dagger. It keeps
 * a Provider for each of the five collaborators the nested factory takes: FirebaseWrapper,
 * OptimizelyAnalytics, AppAuthRequestConfigProvider, AuthRequestProvider and
 * IdentityObservabilityLogger. get resolves all five and forwards them in order to newInstance,
 * which calls the nested factory's constructor. create only wraps the providers and resolves none
 * of them.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.analytics.observability.FirebaseWrapper;
import com.fenvevo.merchant.reader.identitylib.observability.IdentityObservabilityLogger;
import com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin.AppAuthRequestConfigProvider;

import unnamed.AuthRequestProvider;
import unnamed.OptimizelyAnalytics;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Produces the nested LoginViewModel.Factory object rather than a view model, so the name ends in
 * Factory twice.
 */
public final class LoginViewModel_Factory_Factory implements Factory<LoginViewModel.Factory> {
    private final Provider<FirebaseWrapper> firebaseWrapperProvider;

    private final Provider<OptimizelyAnalytics> optimizelyAnalyticsProvider;

    /**
     * Despite its name, this field is a Provider wrapping an AppAuthRequestConfigProvider, so
     * calling get on it yields that config provider object, not a config.
     */
    private final Provider<AppAuthRequestConfigProvider> appAuthRequestConfigProvider;

    /**
     * Likewise a Provider of AuthRequestProvider; calling get on it yields the AuthRequestProvider
     * object itself.
     */
    private final Provider<AuthRequestProvider> authRequestProvider;

    private final Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider;

    public LoginViewModel_Factory_Factory(Provider<FirebaseWrapper> firebaseWrapperProvider, Provider<OptimizelyAnalytics> optimizelyAnalyticsProvider, Provider<AppAuthRequestConfigProvider> appAuthRequestConfigProvider, Provider<AuthRequestProvider> authRequestProvider, Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
        this.firebaseWrapperProvider = firebaseWrapperProvider;
        this.optimizelyAnalyticsProvider = optimizelyAnalyticsProvider;
        this.appAuthRequestConfigProvider = appAuthRequestConfigProvider;
        this.authRequestProvider = authRequestProvider;
        this.identityObservabilityLoggerProvider = identityObservabilityLoggerProvider;
    }

    public static LoginViewModel_Factory_Factory create(Provider<FirebaseWrapper> firebaseWrapperProvider, Provider<OptimizelyAnalytics> optimizelyAnalyticsProvider, Provider<AppAuthRequestConfigProvider> appAuthRequestConfigProvider, Provider<AuthRequestProvider> authRequestProvider, Provider<IdentityObservabilityLogger> identityObservabilityLoggerProvider) {
        return new LoginViewModel_Factory_Factory(firebaseWrapperProvider, optimizelyAnalyticsProvider, appAuthRequestConfigProvider, authRequestProvider, identityObservabilityLoggerProvider);
    }

    public static LoginViewModel.Factory newInstance(FirebaseWrapper firebaseWrapper, OptimizelyAnalytics optimizelyAnalytics, AppAuthRequestConfigProvider appAuthRequestConfigProvider, AuthRequestProvider authRequestProvider, IdentityObservabilityLogger identityObservabilityLogger) {
        return new LoginViewModel.Factory(firebaseWrapper, optimizelyAnalytics, appAuthRequestConfigProvider, authRequestProvider, identityObservabilityLogger);
    }

    @Override
    public LoginViewModel.Factory get() {
        // Resolves every dependency on each call, so two nested factories share collaborators only
        // where those providers are scoped to do so.
        return newInstance(firebaseWrapperProvider.get(), optimizelyAnalyticsProvider.get(), appAuthRequestConfigProvider.get(), authRequestProvider.get(), identityObservabilityLoggerProvider.get());
    }
}
