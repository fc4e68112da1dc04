/*
 * Supplies InvalidTokenCallback to Dagger, giving it a LoginIntentProvider resolved from the
 * single stored provider each time get is called.
 */
package com.fenvevo.merchant.reader.identitylib.authlogin.api.implementation;

import com.fenvevo.merchant.reader.identitylib.helpers.LoginIntentProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * The LoginIntentProvider is the helpers type built by LoginIntentProvider_Factory, so this
 * callback reaches IdentityAuthLoginToggle through that helper.
 */
public final class InvalidTokenCallback_Factory implements Factory<InvalidTokenCallback> {
    private final Provider<LoginIntentProvider> loginIntentProvider;

    public InvalidTokenCallback_Factory(Provider<LoginIntentProvider> loginIntentProvider) {
        this.loginIntentProvider = loginIntentProvider;
    }

    public static InvalidTokenCallback_Factory create(
            Provider<LoginIntentProvider> loginIntentProvider) {
        return new InvalidTokenCallback_Factory(loginIntentProvider);
    }

    public static InvalidTokenCallback newInstance(LoginIntentProvider loginIntentProvider) {
        return new InvalidTokenCallback(loginIntentProvider);
    }

    @Override
    public InvalidTokenCallback get() {
        return newInstance(loginIntentProvider.get());
    }
}
