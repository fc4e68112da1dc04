/*
 * Sends one text command over a USB cable transport and suspends until the transport reports that
 * the message went out or that an error occurred. A listener is attached to a stub before the
 * transport is built, so the readiness, error and sent callbacks all come back through that stub.
 * Readiness triggers building and sending the command, and the sent and error callbacks each
 * resume the coroutine and detach the listener. Cancellation also detaches the listener.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.content.Context
import com.fenvevo.reader.core.pinplus.transport.UsbCableTransport
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.Logger

class ToggleSoloUsbModeUseCase @Inject constructor(
    private val context: Context,
) {
    fun getToggleUSbCommand(): ByteArray {
        val locale = Locale.getDefault()
        // The country "UK" is rewritten to "GB": language "en" with country "UK" gives "en-GB",
        // while "de" with "DE" stays "de-DE".
        val localeString = locale.language + "-" + if (locale.country.equals("UK")) "GB" else locale.country
        val command = "TOGGLE_USB:lang=$localeString"

        return command.toByteArray(Charsets.UTF_8)
    }

    suspend operator fun invoke(): Boolean =
        suspendCancellableCoroutine { continuation ->
            val stub = UsbTransportListenerStub()
            // This is nullable and declared before the listener so that onTransportReady can reach
            // the transport, which is only created after the listener exists.
            var usbCableTransport: UsbCableTransport? = null

            val listener =
                object :
                    UsbTransportListenerStub.UsbTransportCallback {
                    override fun onTransportReady() {
                        val command = getToggleUSbCommand()
                        usbCableTransport?.send(command)
                    }

                    override fun onError() {
                        // The lambda only logs a warning when the coroutine was already cancelled
                        // at the time of resuming.
                        continuation.resume(false) {
                            Logger.w(onCancelLogMsg)
                        }
                        removeCallback()
                    }

                    override fun onMessageSent() {
                        continuation.resume(true) {
                            Logger.w(onCancelLogMsg)
                        }
                        removeCallback()
                    }

                    val onCancelLogMsg = "Failed to resume with result because coroutine was cancelled"

                    fun removeCallback() {
                        stub.callback = null
                    }
                }
            stub.callback = listener
            usbCableTransport =
                UsbCableTransport(
                    context,
                    stub,
                )

            // Detaching on cancellation stops later transport events from trying to resume a
            // finished coroutine.
            continuation.invokeOnCancellation {
                listener.removeCallback()
            }
        }
}
