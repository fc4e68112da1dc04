package com.fenvevo.base.common.util

import java.time.OffsetDateTime

/**
 * Modify an [OffsetDateTime] so the date and time is the beginning of the date.
 *
 *  For example:
 *
 *  `2024-04-29T16:25:20.123+02:00`
 *
 * Is mapped to:
 *
 * `2024-04-29T00:00:00.000+02:00`
 *
 * @return A new [OffsetDateTime] object with the time set to midnight (00:00:00.000).
 */
fun OffsetDateTime.startOfDay(): OffsetDateTime =
    withHour(0)
        .withMinute(0)
        .withSecond(0)
        .withNano(0)

/**
 * Modify an [OffsetDateTime] so the date and time is the end of the date.
 *
 *  For example:
 *
 *  `2024-04-29T16:25:20.123+02:00`
 *
 * Is mapped to:
 *
 * `2024-04-29T23:59:59.999999999+02:00`
 *
 * @return A new [OffsetDateTime] object with the time set to end of the day (23:59:59.999999999).
 */
fun OffsetDateTime.endOfDay(): OffsetDateTime =
    withHour(23)
        .withMinute(59)
        .withSecond(59)
        .withNano(999_999_999)
