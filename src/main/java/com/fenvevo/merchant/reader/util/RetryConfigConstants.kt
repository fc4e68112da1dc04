/*
 * Retry settings: both flags off, polls every 2 seconds, waits at most 1 minute.
 */
package com.fenvevo.merchant.reader.util

    const val IS_BACK_BUTTON_DISABLED: Boolean =
        false
    const val IS_UNKNOWN_TRANSACTION_STATUS_ENABLED: Boolean =
        false
    const val POLLING_INTERVAL_IN_MS = 2_000 // 2 seconds
    const val MAX_WAIT_TIME_IN_MS = 60_000 // 1 minute
