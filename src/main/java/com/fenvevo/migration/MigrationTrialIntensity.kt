package com.fenvevo.migration

/**
 * Intensity of a failed migration trial; decides how many days to wait before the next trial.
 */
enum class MigrationTrialIntensity {
    /**
     * The wait grows with each failed trial.
     */
    SOFT,

    /**
     * The next trial is allowed after one day.
     */
    ROUGH,
}
