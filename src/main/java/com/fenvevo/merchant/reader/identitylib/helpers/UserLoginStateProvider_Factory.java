package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import unnamed.Provider2;

/**
 * Provider for UserLoginStateProvider. Each get() wraps a freshly resolved IdentityModel.
 */
public final class UserLoginStateProvider_Factory implements Provider2<UserLoginStateProvider> {
    private final Provider2<IdentityModel> identityModelProvider;

    public UserLoginStateProvider_Factory(Provider2<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    public static UserLoginStateProvider_Factory create(
            Provider2<IdentityModel> identityModelProvider) {
        return new UserLoginStateProvider_Factory(identityModelProvider);
    }

    /**
     * Direct construction from an already resolved identity model.
     */
    public static UserLoginStateProvider newInstance(IdentityModel identityModel) {
        return new UserLoginStateProvider(identityModel);
    }

    /**
     * The identity model provider is resolved on every call.
     */
    @Override
    public UserLoginStateProvider get() {
        return newInstance(identityModelProvider.get());
    }
}
