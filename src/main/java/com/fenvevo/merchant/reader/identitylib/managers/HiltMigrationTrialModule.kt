/*
 * Hilt module that binds MigrationTrialPreferencesManager as the MigrationTrialRepository in the
 * singleton component.
 */
package com.fenvevo.merchant.reader.identitylib.managers

import com.fenvevo.migration.MigrationTrialRepository

import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
interface HiltMigrationTrialModule {

    /**
     * Unscoped, so each injection may get a new manager; all of them share the same "auth"
     * preferences file.
     */
    @Binds
    fun bindsMigrationTrialRepository(
        migrationTrialPreferencesManager: MigrationTrialPreferencesManager
    ): MigrationTrialRepository
}
