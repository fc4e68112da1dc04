package com.fenvevo.merchant.reader.identitylib.stub

import com.fenvevo.migration.MigrationTrialInfo
import com.fenvevo.migration.MigrationTrialRepository
import javax.inject.Inject

/**
 * Stands in for MigrationTrialRepository and stores nothing: the last trial info is always null,
 * and persisting or clearing it changes nothing, so a persisted value is never read back.
 */
internal class StubMigrationRepository @Inject constructor() : MigrationTrialRepository {

    override fun getLastMigrationTrialInfo(): MigrationTrialInfo? {
        return null
    }

    override fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo) {
        // no-op
    }

    override fun clearMigrationTrialInfo() {
        // no-op
    }
}
