/*
 * Limits how often a failed migration may be retried, keeping one record through
 * MigrationTrialRepository. recordFailedTrial saves the failure time with a wait in days. canTry
 * compares a given time with that saved time plus the wait. recordSuccessfulTrial deletes the
 * record, so the next canTry returns true.
 */
package com.fenvevo.migration

import javax.inject.Inject

class MigrationTrialHelper @Inject constructor(
    private val repository: MigrationTrialRepository,
) {

    companion object {
        private const val DAY_TO_MILLISECONDS = 24 * 60 * 60 * 1000
    }

    /**
     * Each soft failure raises the stored wait from nothing to 1, 2, 4 and then 7 days, where it
     * stays, and after a rough failure (1 day) the next soft one gives 2.
     */
    private fun calculateRequiredDaysBeforeNextSoftTrial() =
        when (repository.getLastMigrationTrialInfo()?.requiredDaysBeforeNextTrial) {
            null -> 1
            1 -> 2
            2 -> 4
            else -> 7
        }

    /**
     * For example, timestamp 1000 with 2 days gives 1000 + 172,800,000 ms.
     */
    private fun getEarliestTimeToTry(trialInfo: MigrationTrialInfo): Long =
        trialInfo.timestamp + trialInfo.requiredDaysBeforeNextTrial * DAY_TO_MILLISECONDS

    private fun getNextTrialInfo(
        timestamp: Long,
        migrationTrialIntensity: MigrationTrialIntensity = MigrationTrialIntensity.SOFT,
    ): MigrationTrialInfo {

        val requiredDaysBeforeNextTrial = when (migrationTrialIntensity) {
            MigrationTrialIntensity.ROUGH -> 1
            MigrationTrialIntensity.SOFT -> calculateRequiredDaysBeforeNextSoftTrial()
        }

        return MigrationTrialInfo(
            timestamp = timestamp,
            requiredDaysBeforeNextTrial = requiredDaysBeforeNextTrial,
        )
    }

    /**
     * Returns true when there is no record; otherwise the time must be strictly later than the
     * earliest allowed time.
     */
    fun canTry(timestamp: Long): Boolean =
        repository.getLastMigrationTrialInfo()?.let { trialInfo ->
            timestamp > getEarliestTimeToTry(trialInfo)
        } ?: true

    fun recordFailedTrial(
        timestamp: Long,
        migrationTrialIntensity: MigrationTrialIntensity = MigrationTrialIntensity.SOFT,
    ) =
        repository.persistLastMigrationTrialInfo(
            getNextTrialInfo(
                timestamp,
                migrationTrialIntensity
            )
        )

    fun recordSuccessfulTrial() {
        repository.clearMigrationTrialInfo()
    }
}
