/*
 * Holds when the last failed migration trial happened and how many days to wait after it.
 */
package com.fenvevo.migration

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Parcelize
data class MigrationTrialInfo(
    val timestamp: Long,
    val requiredDaysBeforeNextTrial: Int,
) : Parcelable
