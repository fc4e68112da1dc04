package com.fenvevo.base.analytics.observability.modifiers;

import com.fenvevo.base.common.config.ConfigProvider;

import unnamed.Provider2;

/**
 * The ConfigProvider is resolved when the modifier is built, not deferred like the lazily wired
 * modifiers.
 */
public final class RegisterModifier_Factory implements Provider2 {

    private final Provider2 configProvider;

    public RegisterModifier_Factory(Provider2 configProvider) {
        this.configProvider = configProvider;
    }

    @Override
    public RegisterModifier get() {
        return newInstance((ConfigProvider) configProvider.get());
    }

    public static RegisterModifier_Factory create(Provider2 configProvider) {
        return new RegisterModifier_Factory(configProvider);
    }

    public static RegisterModifier newInstance(ConfigProvider configProvider) {
        return new RegisterModifier(configProvider);
    }
}
