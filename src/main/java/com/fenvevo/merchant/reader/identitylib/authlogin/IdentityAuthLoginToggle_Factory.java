/*
 * Supplies IdentityAuthLoginToggle instances to Dagger through the Factory interface. It holds one
 * Provider for each constructor dependency. On each get it pulls a value from every provider and
 * passes them to the toggle's constructor in the order the constructor declares. The static create
 * and newInstance methods let a component build the factory, or the toggle itself, without going
 * through get.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class IdentityAuthLoginToggle_Factory implements Factory<IdentityAuthLoginToggle> {
    private final Provider<ConfigProvider> configProvider;

    private final Provider<IdentityPreferencesManager> identityPreferencesManagerProvider;

    private final Provider<AffiliateModel> affiliateModelProvider;

    private final Provider<RegisterSsoFeatureFlag> registerSsoFeatureFlagProvider;

    /**
     * Stores the providers without calling them, so no dependency is created until get runs.
     */
    public IdentityAuthLoginToggle_Factory(Provider<ConfigProvider> configProvider, Provider<IdentityPreferencesManager> identityPreferencesManagerProvider, Provider<AffiliateModel> affiliateModelProvider, Provider<RegisterSsoFeatureFlag> registerSsoFeatureFlagProvider) {
        this.configProvider = configProvider;
        this.identityPreferencesManagerProvider = identityPreferencesManagerProvider;
        this.affiliateModelProvider = affiliateModelProvider;
        this.registerSsoFeatureFlagProvider = registerSsoFeatureFlagProvider;
    }

    public static IdentityAuthLoginToggle_Factory create(Provider<ConfigProvider> configProvider, Provider<IdentityPreferencesManager> identityPreferencesManagerProvider, Provider<AffiliateModel> affiliateModelProvider, Provider<RegisterSsoFeatureFlag> registerSsoFeatureFlagProvider) {
        return new IdentityAuthLoginToggle_Factory(configProvider, identityPreferencesManagerProvider, affiliateModelProvider, registerSsoFeatureFlagProvider);
    }

    /**
     * Bypasses the providers, for callers that already hold all four dependencies.
     */
    public static IdentityAuthLoginToggle newInstance(ConfigProvider configProvider, IdentityPreferencesManager identityPreferencesManager, AffiliateModel affiliateModel, RegisterSsoFeatureFlag registerSsoFeatureFlag) {
        return new IdentityAuthLoginToggle(configProvider, identityPreferencesManager, affiliateModel, registerSsoFeatureFlag);
    }

    @Override
    public IdentityAuthLoginToggle get() {
        // Each call asks every provider again, so whether the toggle's inputs are shared depends
        // on how those providers are scoped, not on this factory.
        return newInstance(configProvider.get(), identityPreferencesManagerProvider.get(), affiliateModelProvider.get(), registerSsoFeatureFlagProvider.get());
    }
}
