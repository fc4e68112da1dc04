/*
 * Dagger factory that builds a ReaderAffiliateHelper from a ConfigProvider and an AffiliateModel.
 * The constructor and create() take the config provider first, which sets the argument order. Each
 * get() pulls one value from each provider and passes them to newInstance, so every call
 * constructs a new helper.
 */
package com.fenvevo.merchant.reader.api;

import com.fenvevo.base.common.config.ConfigProvider;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderAffiliateHelper_Factory implements Factory<ReaderAffiliateHelper> {
    private final Provider<AffiliateModel> affiliateModelProvider;
    private final Provider<ConfigProvider> configProvider;

    public ReaderAffiliateHelper_Factory(Provider<ConfigProvider> configProvider, Provider<AffiliateModel> affiliateModelProvider) {
        this.configProvider = configProvider;
        this.affiliateModelProvider = affiliateModelProvider;
    }

    public static ReaderAffiliateHelper_Factory create(Provider<ConfigProvider> configProvider, Provider<AffiliateModel> affiliateModelProvider) {
        return new ReaderAffiliateHelper_Factory(configProvider, affiliateModelProvider);
    }

    public static ReaderAffiliateHelper newInstance(ConfigProvider configProvider, AffiliateModel affiliateModel) {
        return new ReaderAffiliateHelper(configProvider, affiliateModel);
    }

    @Override // javax.inject.Provider
    public ReaderAffiliateHelper get() {
        return newInstance(this.configProvider.get(), this.affiliateModelProvider.get());
    }
}
