/*
 * Supplies LoginIntentProvider to Dagger; both token callback factories hand this helper to their
 * callbacks. It resolves IdentityAuthLoginToggle, AuthRequestProvider and AffiliateModel from
 * three providers and passes them to the constructor in that order.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import unnamed.AuthRequestProvider;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginIntentProvider_Factory implements Factory<LoginIntentProvider> {
    private final Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

    /**
     * A Provider of AuthRequestProvider: calling get on this field yields the AuthRequestProvider
     * object, not a request.
     */
    private final Provider<AuthRequestProvider> authRequestProvider;

    private final Provider<AffiliateModel> affiliateModelProvider;

    public LoginIntentProvider_Factory(Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider, Provider<AuthRequestProvider> authRequestProvider, Provider<AffiliateModel> affiliateModelProvider) {
        this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
        this.authRequestProvider = authRequestProvider;
        this.affiliateModelProvider = affiliateModelProvider;
    }

    public static LoginIntentProvider_Factory create(Provider<IdentityAuthLoginToggle> identityAuthLoginToggleProvider, Provider<AuthRequestProvider> authRequestProvider, Provider<AffiliateModel> affiliateModelProvider) {
        return new LoginIntentProvider_Factory(identityAuthLoginToggleProvider, authRequestProvider, affiliateModelProvider);
    }

    public static LoginIntentProvider newInstance(IdentityAuthLoginToggle identityAuthLoginToggle, AuthRequestProvider authRequestProvider, AffiliateModel affiliateModel) {
        return new LoginIntentProvider(identityAuthLoginToggle, authRequestProvider, affiliateModel);
    }

    @Override
    public LoginIntentProvider get() {
        // Builds a fresh LoginIntentProvider on every call; the expired and invalid token
        // callbacks share one only if scoping makes them.
        return newInstance(identityAuthLoginToggleProvider.get(), authRequestProvider.get(), affiliateModelProvider.get());
    }
}
