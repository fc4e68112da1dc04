package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.identitylib.authlogin.IdentityAuthLoginToggle;
import com.fenvevo.merchant.reader.models.AffiliateModel;

import unnamed.AuthRequestProvider;
import unnamed.Provider2;

/**
 * Provider for LoginIntentProvider. It pulls in the login toggle, which decides which flow is
 * used.
 */
public final class LoginIntentProvider_Factory implements Provider2<LoginIntentProvider> {
    private final Provider2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider;

    private final Provider2<AuthRequestProvider> authRequestProvider;

    private final Provider2<AffiliateModel> affiliateModelProvider;

    public LoginIntentProvider_Factory(Provider2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider, Provider2<AuthRequestProvider> authRequestProvider, Provider2<AffiliateModel> affiliateModelProvider) {
        this.identityAuthLoginToggleProvider = identityAuthLoginToggleProvider;
        this.authRequestProvider = authRequestProvider;
        this.affiliateModelProvider = affiliateModelProvider;
    }

    public static LoginIntentProvider_Factory create(Provider2<IdentityAuthLoginToggle> identityAuthLoginToggleProvider, Provider2<AuthRequestProvider> authRequestProvider, Provider2<AffiliateModel> affiliateModelProvider) {
        return new LoginIntentProvider_Factory(identityAuthLoginToggleProvider, authRequestProvider, affiliateModelProvider);
    }

    /**
     * Builds the intent provider from already resolved dependencies, in constructor order.
     */
    public static LoginIntentProvider newInstance(IdentityAuthLoginToggle identityAuthLoginToggle, AuthRequestProvider authRequestProvider, AffiliateModel affiliateModel) {
        return new LoginIntentProvider(identityAuthLoginToggle, authRequestProvider, affiliateModel);
    }

    /**
     * All three providers are resolved on each call, so a fresh toggle reflects the current flag
     * state.
     */
    @Override
    public LoginIntentProvider get() {
        return newInstance(identityAuthLoginToggleProvider.get(), authRequestProvider.get(), affiliateModelProvider.get());
    }
}
