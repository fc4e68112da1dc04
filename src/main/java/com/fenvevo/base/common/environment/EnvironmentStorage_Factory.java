/*
 * Builds an EnvironmentStorage from a PreferenceStorageBuilder taken from
 * preferenceBuilderProvider each time get() runs. The static newInstance lets callers skip the
 * provider and pass a builder themselves.
 */
package com.fenvevo.base.common.environment;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class EnvironmentStorage_Factory implements Factory {
    private final Provider preferenceBuilderProvider;

    public EnvironmentStorage_Factory(Provider provider) {
        this.preferenceBuilderProvider = provider;
    }

    public static EnvironmentStorage_Factory create(Provider provider) {
        return new EnvironmentStorage_Factory(provider);
    }

    public static EnvironmentStorage newInstance(PreferenceStorageBuilder preferenceStorageBuilder) {
        return new EnvironmentStorage(preferenceStorageBuilder);
    }

    @Override // javax.inject.Provider
    public EnvironmentStorage get() {
        // A new EnvironmentStorage is constructed per call; this factory keeps no instance between
        // calls.
        return newInstance((PreferenceStorageBuilder) this.preferenceBuilderProvider.get());
    }
}
