/*
 * Builds ReaderMfaPreferenceStorage for Dagger: the stored provider is asked for a
 * PreferenceStorageBuilder on each get call, and newInstance passes it to the constructor, so
 * every call returns a new storage object.
 */
package com.fenvevo.merchant.reader.identitylib.ui.activities.ssologin;

import com.fenvevo.base.common.storage.PreferenceStorageBuilder;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ReaderMfaPreferenceStorage_Factory implements Factory {
    private final Provider preferenceStorageBuilderProvider;

    public ReaderMfaPreferenceStorage_Factory(Provider provider) {
        this.preferenceStorageBuilderProvider = provider;
    }

    public static ReaderMfaPreferenceStorage_Factory create(Provider provider) {
        return new ReaderMfaPreferenceStorage_Factory(provider);
    }

    /**
     * Lets callers build the storage from a builder they already hold, skipping the provider.
     */
    public static ReaderMfaPreferenceStorage newInstance(PreferenceStorageBuilder preferenceStorageBuilder) {
        return new ReaderMfaPreferenceStorage(preferenceStorageBuilder);
    }

    @Override
    public ReaderMfaPreferenceStorage get() {
        return newInstance((PreferenceStorageBuilder) this.preferenceStorageBuilderProvider.get());
    }
}
