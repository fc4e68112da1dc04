/*
 * Reports whether a SOLO reader's printer is connected, as a SoloPrinterResult. It first rejects
 * any setup that is not a saved SOLO reader over Bluetooth Smart with Bluetooth enabled. If the
 * reader is disconnected or asleep, it wakes the reader under its own mutex. It then sends a
 * status command and suspends until the device's listener delivers a result. A second mutex
 * serializes status checks, and the 20-second timeout turns a missing reply into timeoutError.
 */
package com.fenvevo.merchant.reader.controllers.usecase

import com.fenvevo.merchant.reader.cardreader.ReaderCoreManager
import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import com.fenvevo.merchant.reader.helpers.CardReaderHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull
import javax.inject.Inject
import unnamed.ConnectionMode
import unnamed.ReaderLogger
import unnamed.ReaderRequest
import unnamed.RequestMode
import unnamed.SoloPrinterFailure
import unnamed.SoloPrinterFailureReason
import unnamed.SoloPrinterListener
import unnamed.SoloPrinterResult
import unnamed.SoloPrinterStatusCommand

class GetIsSoloPrinterConnectedUseCase @Inject constructor(
    private val readerCoreManager: ReaderCoreManager,
    private val readerPreferencesManager: ReaderPreferencesManager,
    private val cardReaderHelper: CardReaderHelper,
    private val bluetoothHelper: BluetoothHelper,
    private val wakeupCardReaderUseCase: WakeupCardReaderUseCase,
) {
    private val incompatibleCardReaderSetup =
        SoloPrinterFailure(SoloPrinterFailureReason.INCOMPATIBLE_CARD_READER_SETUP)

    private val cardReaderUnavailable = SoloPrinterFailure(SoloPrinterFailureReason.CARD_READER_UNAVAILABLE)

    private val timeoutError = SoloPrinterFailure(SoloPrinterFailureReason.TIMEOUT_ERROR)

    /**
     * Held only around the wake call, so two callers that both see a sleeping reader run their
     * wake-ups one after the other.
     */
    private val lockForWaking = Mutex()
    private val connectionCheckLock = Mutex()

    /**
     * True only when all four checks pass: saved type SOLO, Bluetooth enabled, and connection mode
     * BLUETOOTH_SMART.
     */
    private fun isSoloOverBluetooth(): Boolean {
        return readerPreferencesManager.savedReaderType != null &&
                readerPreferencesManager.savedReaderType ==
                Reader.Type.SOLO && bluetoothHelper.isBluetoothEnabled &&
                cardReaderHelper.connectionMode == ConnectionMode.BLUETOOTH_SMART
    }

    suspend operator fun invoke(): SoloPrinterResult {
        if (!isSoloOverBluetooth()) {
            return incompatibleCardReaderSetup
        }

        // Check if we need to wake up the reader before getting status
        val shouldWake = !readerCoreManager.isCardReaderConnected() ||
                readerCoreManager.getDevice()?.isAsleep == true
        // A connected reader with a null device counts as awake, because only isAsleep == true
        // forces a wake.
        if (shouldWake) {
            val wakeResponse = lockForWaking.withLock { wakeupCardReaderUseCase.invoke() }
            if (wakeResponse.isFailure) {
                return cardReaderUnavailable
            }
        }

        // Read again after the optional wake, so the cast sees the current device; a null or
        // non-PinPlusReaderDevice yields cardReaderUnavailable.
        val device = (readerCoreManager.getDevice() as? PinPlusReaderDevice)
            ?: return cardReaderUnavailable

        // Use connectionCheckLock to prevent concurrent requests
        val response = withTimeoutOrNull(SOLO_PRINTER_TIMEOUT) {
            // The timeout wraps the lock, so time spent queued behind another check counts against
            // the same 20 seconds.
            connectionCheckLock.withLock {
                isSoloPrinterConnected(device = device)
            }
        }

        return response ?: timeoutError
    }

    /**
     * Installs a listener that replaces any earlier one on the device, then resumes with the first
     * result it receives.
     */
    private suspend fun isSoloPrinterConnected(device: PinPlusReaderDevice): SoloPrinterResult =
        suspendCancellableCoroutine { cont ->
            device.soloPrinterListener = object : SoloPrinterListener {
                override fun onSoloPrinterResult(soloPrinterResult: SoloPrinterResult) {
                    if (!cont.isCompleted) {
                        cont.resume(soloPrinterResult, onCancellation = {
                            device.soloPrinterListener = null
                        })
                    } else {
                        ReaderLogger.warn("isSoloPrinterConnected() continuation already completed ... ignoring second result")
                    }
                }
            }

            // The listener is set before sending, so a quick reply still finds it.
            device.sendRequest(ReaderRequest(RequestMode.DEFAULT, SoloPrinterStatusCommand(device)))

            // Clears the listener when the wait is cancelled, for example when the timeout fires.
            cont.invokeOnCancellation {
                device.soloPrinterListener = null
            }
        }

    private companion object {
        /**
         * 20 * 1000 = 20000 milliseconds.
         */
        @Deprecated("10 seconds timeout is not enough for SOLO to boot up.")
        const val SOLO_PRINTER_TIMEOUT = 20 * 1000L
    }
}
