/*
 * Builds MigrationTrialHelper instances for dependency injection. get() pulls a
 * MigrationTrialRepository from the stored provider and passes it to newInstance(), which calls
 * the constructor.
 */
package com.fenvevo.migration;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class MigrationTrialHelper_Factory implements Factory<MigrationTrialHelper> {
    private final Provider<MigrationTrialRepository> repositoryProvider;

    public MigrationTrialHelper_Factory(Provider<MigrationTrialRepository> provider2) {
        this.repositoryProvider = provider2;
    }

    public static MigrationTrialHelper_Factory create(Provider<MigrationTrialRepository> provider2) {
        return new MigrationTrialHelper_Factory(provider2);
    }

    public static MigrationTrialHelper newInstance(MigrationTrialRepository migrationTrialRepository) {
        return new MigrationTrialHelper(migrationTrialRepository);
    }

    @Override // javax.inject.Provider
    public MigrationTrialHelper get() {
        // A new helper is built on every get(); this factory caches nothing.
        return newInstance((MigrationTrialRepository) this.repositoryProvider.get());
    }
}
