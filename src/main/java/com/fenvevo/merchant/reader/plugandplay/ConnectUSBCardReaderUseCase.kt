/*
 * Connects a USB card reader by making sure the reader payment option is on, toggling solo USB
 * mode, then running up to two timed connection attempts. Each attempt stores its continuation,
 * registers this object on the event bus and asks the setup controller for a cable connection. Bus
 * handlers then drive it: a USB connection event starts a scan, a ready event requests device
 * info, and device info resumes with success. Error or failed-connection events resume with
 * failure, and every resume unregisters and clears the continuation.
 */
package com.fenvevo.merchant.reader.plugandplay

import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.cardreader.events.CardReaderDeviceInfoEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderErrorEvent
import com.fenvevo.merchant.reader.cardreader.events.CardReaderReadyEvent
import com.fenvevo.merchant.reader.controllers.CardReaderSetupController
import com.fenvevo.merchant.reader.events.UsbConnectionEvent
import com.fenvevo.merchant.reader.events.UsbConnectionFailedEvent
import com.fenvevo.reader.core.Devices.PinPlusReaderDevice
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import org.greenrobot.eventbus.EventBusException
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.CardReaderDevice
import unnamed.CommonUtils
import unnamed.ConnectionType

class ConnectUSBCardReaderUseCase @Inject constructor(
    private val cardReaderSetupController: CardReaderSetupController,
    private val toggleSoloUsbModeUseCase: ToggleSoloUsbModeUseCase,
    private val enableCardReaderPaymentOptionUseCase: EnableCardReaderPaymentOptionUseCase,
    private val eventBusWrapper: EventBusWrapper
) {

    /**
     * Holds the waiting attempt's continuation; when it is null, late events resume nothing
     * because every resume goes through a safe call.
     */
    private var continuation: CancellableContinuation<kotlin.Result<Boolean>>? = null

    private companion object {
        /**
         * With two attempts of 30000 ms each, a reader that never answers yields failure after
         * about 60 seconds.
         */
        const val MAX_CONNECTION_ATTEMPTS = 2
        const val CONNECTION_TIMEOUT = 30000L
    }

    private suspend fun doConnectUSBCardReader(): kotlin.Result<Boolean> {
        return suspendCancellableCoroutine { cont ->
            continuation = cont
            // Registering before the controller calls below means events raised in response to
            // them can reach the handlers.
            subscribe()
            cardReaderSetupController.setConnectionMode(ConnectionType.CABLE)
            cardReaderSetupController.forgetSelectedReaderType()
            cardReaderSetupController.onUsbInterfaceSelected()
            // A timeout cancels this coroutine, so the bus registration is removed without waiting
            // for an event.
            continuation?.invokeOnCancellation {
                unSubscribe()
            }
        }
    }

    private fun resumeAndUnsubscribe(result: kotlin.Result<Boolean>) {
        continuation?.resume(result) { throwable ->
            throwable.message
        }
        unSubscribe()
    }

    private fun sendGetDeviceInfoCommand(cardReader: CardReaderDevice) {
        // Only this device type has requestDeviceInfo; any other reader fails the attempt at once.
        if (cardReader is PinPlusReaderDevice) {
            cardReader.requestDeviceInfo()
        } else {
            CommonUtils.logError("Card reader is not a PinPlusReaderDevice")
            resumeAndUnsubscribe(kotlin.Result.failure(Exception("Card reader is not a PinPlusReaderDevice")))
        }
    }

    private fun startDeviceScan() {
        cardReaderSetupController.startDeviceScan(ConnectionType.CABLE, false)
    }

    private fun subscribe() {
        // A failed registration is only logged, so that attempt receives no events and ends by
        // timeout.
        try { eventBusWrapper.register(this) } catch (exception: EventBusException) {
            CommonUtils.logError("Failed to register event bus: ${exception.message}")
        }
    }

    private fun unSubscribe() {
        try { eventBusWrapper.unregister(this) } catch (exception: EventBusException) {
            CommonUtils.logError("Failed to unregister event bus: ${exception.message}")
        }
        // Clearing here makes any further resume of this attempt a no-op.
        continuation = null
    }

    suspend operator fun invoke(): kotlin.Result<Boolean> {
        // Enable the USB card reader payment option
        if (!enableCardReaderPaymentOptionUseCase()) {
            // No connection is tried when the payment option cannot be enabled.
            return kotlin.Result.failure(Exception("Failed to enable card reader payment option"))
        }
        // Toggles the Solo USB mode
        toggleSoloUsbModeUseCase()
        // Doing two attempts at connecting
        for (i in 0 until MAX_CONNECTION_ATTEMPTS) {
            // The result is null on timeout; a null or failure result moves to the next attempt,
            // while success returns at once.
            val result = withTimeoutOrNull(CONNECTION_TIMEOUT) { doConnectUSBCardReader() }
            if (result != null && result.isSuccess) {
                return result
            }
            // Dropping the registration before the next attempt lets subscribe register this
            // object again.
            unSubscribe()
        }
        return kotlin.Result.failure(Exception("Exceeded max connection attempts"))
    }

    /**
     * Every handler runs on the main thread, so continuation is read and cleared there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderError(event: CardReaderErrorEvent) {
        resumeAndUnsubscribe(kotlin.Result.failure(Exception("Card reader error")))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCardReaderReady(event: CardReaderReadyEvent) {
        sendGetDeviceInfoCommand(event.device)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceInfoReceived(event: CardReaderDeviceInfoEvent) {
        resumeAndUnsubscribe(kotlin.Result.success(true))
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUSBConnectionEvent(event: UsbConnectionEvent) {
        // Starting the scan does not end the attempt; it keeps waiting for a ready, error or
        // failure event.
        startDeviceScan()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUSBConnectionFailedEvent(event: UsbConnectionFailedEvent) {
        resumeAndUnsubscribe(kotlin.Result.failure(Exception("Solo USB connection failed")))
    }
}
