/*
 * Supplies RegisterSsoFeatureFlag to Dagger; IdentityAuthLoginToggle consults this flag to let SDK
 * and register builds qualify for auth login. The single RegisterRemoteConfig provider is resolved
 * on each get and handed to the flag's constructor, and create and newInstance offer the same
 * steps without the Factory interface.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin;

import com.fenvevo.merchant.reader.identitylib.models.RegisterRemoteConfig;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegisterSsoFeatureFlag_Factory implements Factory<RegisterSsoFeatureFlag> {
    private final Provider<RegisterRemoteConfig> registerRemoteConfigProvider;

    public RegisterSsoFeatureFlag_Factory(Provider<RegisterRemoteConfig> registerRemoteConfigProvider) {
        this.registerRemoteConfigProvider = registerRemoteConfigProvider;
    }

    public static RegisterSsoFeatureFlag_Factory create(
            Provider<RegisterRemoteConfig> registerRemoteConfigProvider) {
        return new RegisterSsoFeatureFlag_Factory(registerRemoteConfigProvider);
    }

    public static RegisterSsoFeatureFlag newInstance(RegisterRemoteConfig registerRemoteConfig) {
        return new RegisterSsoFeatureFlag(registerRemoteConfig);
    }

    @Override
    public RegisterSsoFeatureFlag get() {
        return newInstance(registerRemoteConfigProvider.get());
    }
}
