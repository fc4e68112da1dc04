/*
 * Reads, saves and clears the single last failed-trial record used by MigrationTrialHelper.
 */
package com.fenvevo.migration

interface MigrationTrialRepository {

    fun getLastMigrationTrialInfo(): MigrationTrialInfo?
    fun persistLastMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo)
    fun clearMigrationTrialInfo()
}
