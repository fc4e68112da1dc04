/*
 * Supplies ExpiredTokenCallback to Dagger in the same way InvalidTokenCallback is supplied,
 * resolving one LoginIntentProvider per get and passing it to the constructor.
 */
package com.fenvevo.merchant.reader.identitylib.helpers;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ExpiredTokenCallback_Factory implements Factory<ExpiredTokenCallback> {
    /**
     * LoginIntentProvider needs no import because it is in this same helpers package.
     */
    private final Provider<LoginIntentProvider> loginIntentProvider;

    public ExpiredTokenCallback_Factory(Provider<LoginIntentProvider> loginIntentProvider) {
        this.loginIntentProvider = loginIntentProvider;
    }

    public static ExpiredTokenCallback_Factory create(
            Provider<LoginIntentProvider> loginIntentProvider) {
        return new ExpiredTokenCallback_Factory(loginIntentProvider);
    }

    public static ExpiredTokenCallback newInstance(LoginIntentProvider loginIntentProvider) {
        return new ExpiredTokenCallback(loginIntentProvider);
    }

    @Override
    public ExpiredTokenCallback get() {
        return newInstance(loginIntentProvider.get());
    }
}
