package com.fenvevo.base.common.environment;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import unnamed.Provider2;

/**
 * Creates a new EnvironmentStorage on each get() from the builder the provider returns at that
 * moment.
 */
public final class EnvironmentStorage_Factory implements Provider2 {
    private final Provider2 preferenceBuilderProvider;

    public EnvironmentStorage_Factory(Provider2 provider) {
        this.preferenceBuilderProvider = provider;
    }

    public static EnvironmentStorage_Factory create(Provider2 provider) {
        return new EnvironmentStorage_Factory(provider);
    }

    public static EnvironmentStorage newInstance(PreferenceStorageBuilder preferenceStorageBuilder) {
        return new EnvironmentStorage(preferenceStorageBuilder);
    }

    @Override // unnamed.Provider2
    public EnvironmentStorage get() {
        // A provider returning a non-builder object fails here with a ClassCastException.
        return newInstance((PreferenceStorageBuilder) this.preferenceBuilderProvider.get());
    }
}
