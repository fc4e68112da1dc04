/*
 * Supplies UserLoginStateProvider to Dagger, building it around an IdentityModel resolved from the
 * single stored provider.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserLoginStateProvider_Factory implements Factory<UserLoginStateProvider> {
    private final Provider<IdentityModel> identityModelProvider;

    public UserLoginStateProvider_Factory(Provider<IdentityModel> identityModelProvider) {
        this.identityModelProvider = identityModelProvider;
    }

    /**
     * Only wraps the provider; the IdentityModel is not requested until get runs.
     */
    public static UserLoginStateProvider_Factory create(
            Provider<IdentityModel> identityModelProvider) {
        return new UserLoginStateProvider_Factory(identityModelProvider);
    }

    public static UserLoginStateProvider newInstance(IdentityModel identityModel) {
        return new UserLoginStateProvider(identityModel);
    }

    @Override
    public UserLoginStateProvider get() {
        // Creates a new UserLoginStateProvider on each call, though the IdentityModel inside may
        // be shared if its provider is scoped.
        return newInstance(identityModelProvider.get());
    }
}
