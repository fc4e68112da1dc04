/*
 * Reads the hardware serial through Build.getSerial. A SecurityException is logged, and it becomes
 * an empty string, as a null result does.
 */
package com.fenvevo.base.analytics.observability.modifiers

import android.annotation.SuppressLint
import android.os.Build
import unnamed.CommonUtils2

@SuppressLint("HardwareIds")
internal fun getDeviceSerial(): String {
    return try {
        Build.getSerial()
    } catch (e: SecurityException) {
        CommonUtils2.logError("getSerialNumber() SecurityException: ${e.message})")
        null
    } ?: ""
}
