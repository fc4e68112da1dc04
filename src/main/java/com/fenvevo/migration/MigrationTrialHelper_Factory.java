package com.fenvevo.migration;

import unnamed.Provider2;

/**
 * Provider that creates a new helper from the repository provider on every get call.
 */
public final class MigrationTrialHelper_Factory implements Provider2<MigrationTrialHelper> {
    private final Provider2<MigrationTrialRepository> repositoryProvider;

    public MigrationTrialHelper_Factory(Provider2<MigrationTrialRepository> provider2) {
        this.repositoryProvider = provider2;
    }

    public static MigrationTrialHelper_Factory create(Provider2<MigrationTrialRepository> provider2) {
        return new MigrationTrialHelper_Factory(provider2);
    }

    public static MigrationTrialHelper newInstance(MigrationTrialRepository migrationTrialRepository) {
        return new MigrationTrialHelper(migrationTrialRepository);
    }

    @Override // unnamed.Provider2
    public MigrationTrialHelper get() {
        // The repository is fetched at each get, not once in the constructor.
        return newInstance((MigrationTrialRepository) this.repositoryProvider.get());
    }
}
