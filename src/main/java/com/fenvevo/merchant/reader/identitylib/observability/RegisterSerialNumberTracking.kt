/*
 * Sends a one-time analytics event that carries the device serial number, and uses a preference
 * flag to skip the event once it has been sent. trackRegisterSerialNumber reads the flag, builds
 * the bundle from getSerialNumber, tracks the event and only then sets the flag.
 */
package com.fenvevo.merchant.reader.identitylib.observability

import android.annotation.SuppressLint
import android.os.Build
import androidx.core.os.bundleOf
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.merchant.reader.identitylib.managers.IdentityPreferencesManager
import javax.inject.Inject
import javax.inject.Singleton
import unnamed.logWarning

@Singleton
class RegisterSerialNumberTracking @Inject constructor(
    private val analyticsTracker: Analytics,
    private val identityPreferencesManager: IdentityPreferencesManager,
) {

    /**
     * Build.getSerial throws SecurityException when the caller lacks the required permission. That
     * exception is caught, logged as a warning and replaced by an empty string, so the event is
     * still sent.
     */
    @SuppressLint("MissingPermission")
    private fun getSerialNumber(): String {
        return try {
            @Suppress("HardwareIds")
            Build.getSerial()
        } catch (ex: SecurityException) {
            logWarning("getSerial(): ${ex.message})")
            ""
        }
    }

    fun trackRegisterSerialNumber() {
        if (identityPreferencesManager.isRegisterSerialNumberBeenTracked) {
            return
        }

        val params = bundleOf(
            PARAM_SERIAL_NUMBER to getSerialNumber(),
        )

        analyticsTracker.trackEvent(EVENT_REGISTER_SERIAL_NUMBER, params)
        // Set only after trackEvent, so if tracking throws, the flag stays false and a later call
        // tries again.
        identityPreferencesManager.isRegisterSerialNumberBeenTracked = true
    }

    companion object {
        const val EVENT_REGISTER_SERIAL_NUMBER = "register_serial_number"
        const val PARAM_SERIAL_NUMBER = "serial_number"
    }
}
