/*
 * Creates RegisterModifier from a ConfigProvider. The factory stores one provider, and each get()
 * resolves it and passes the result to newInstance.
 */
package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.ConfigProvider;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class RegisterModifier_Factory implements Factory {

    /**
     * Dagger Provider yielding the ConfigProvider dependency, distinct from the ConfigProvider
     * type itself despite the field's name.
     */
    private final Provider configProvider;

    public RegisterModifier_Factory(Provider configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public RegisterModifier get() {
        return newInstance((ConfigProvider) configProvider.get());
    }

    public static RegisterModifier_Factory create(Provider configProvider) {
        return new RegisterModifier_Factory(configProvider);
    }

    public static RegisterModifier newInstance(ConfigProvider configProvider) {
        return new RegisterModifier(configProvider);
    }
}
