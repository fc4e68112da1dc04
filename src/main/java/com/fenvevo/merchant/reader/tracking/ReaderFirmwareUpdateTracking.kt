package com.fenvevo.merchant.reader.tracking

import android.os.Bundle

import com.fenvevo.analyticskit.Analytics
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.util.StringUtils

import javax.inject.Inject

/**
 * Utility class to track the reader fw update duration events.
 */
class ReaderFirmwareUpdateTracking @Inject constructor(
    private val tracker: Analytics,
    private val cardReaderHelper: CardReaderHelper,
    private val readerPreferencesManager: ReaderPreferencesManager,
) {

    /**
     * This bundle is kept for the life of the instance, so keys from an earlier call stay in it
     * until overwritten by the next call.
     */
    private val args = Bundle()

    /**
     * Method to log any firmware update event that have occured
     * @param state: The state of the FW duration to be logged.
     * @return: None.
     */
    fun recordEvent(state: State) {
        val duration = readerPreferencesManager.firmwareUploadDuration
        args.putString("reader_type", cardReaderHelper.readerModelName)
        args.putString("serial_number", readerPreferencesManager.deviceSerialNumber)
        // The destination version is reported only for a successful update that actually changed
        // the version; a success with equal versions, or any failure, reports "Unknown".
        val destinationFwVersion: String =
            if (state == State.SUCCESS && !StringUtils.areBothSemanticVersionsEqual(
                    readerPreferencesManager.savedReaderMainSoftwareVersion,
                    readerPreferencesManager.readerOriginFirmwareVersion
                )
            ) {
                readerPreferencesManager.savedReaderMainSoftwareVersion
            } else {
                "Unknown"
            }

        args.apply {
            putString(
                "origin_firmware_version",
                readerPreferencesManager.readerOriginFirmwareVersion
            )
            putString(
                "destination_fw_version",
                destinationFwVersion
            )
            putString("state", state.name)
            putInt("time", duration)
        }

        // The success flag is cleared on every recorded event, whichever state was passed in.
        readerPreferencesManager.isFirmwareUpdateSuccessful = false
        tracker.trackEvent(EVENT_READER_FW_UPDATE_DURATION, args)
    }

    /**
     * Call this before an update starts, so the origin version later compared in recordEvent is
     * the version the reader had before the update.
     */
    fun recordStartState() {
        readerPreferencesManager.readerOriginFirmwareVersion =
            readerPreferencesManager.savedReaderMainSoftwareVersion
    }

    /**
     * Enum that indicates the state of the fw update duration.
     */
    enum class State {
        SUCCESS, FAILED
    }

    companion object {
        // Event names
        private const val EVENT_READER_FW_UPDATE_DURATION = "reader_fw_update_tracking"
    }
}
