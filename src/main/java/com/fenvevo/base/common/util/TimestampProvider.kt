package com.fenvevo.base.common.util

import javax.inject.Inject

/**
 * Provides timestamp in milliseconds.
 */
class TimestampProvider @Inject constructor() {

    /**
     * Returns the current time in milliseconds.
     */
    fun getCurrentTimeMillis() = System.currentTimeMillis()
}
