/*
 * Checks for Android permission to access a USB device and requests it if needed, suspending until
 * there is an answer. invoke stores the device and returns false when soloUsbIdentifier reports no
 * connected device. It returns true when UsbManager already grants access. Otherwise it registers
 * usbReceiver and sends a permission request, and the result broadcast resumes the stored
 * continuation. The whole wait is capped at 30 seconds, after which invoke returns false. The
 * lateinit fields are shared with the receiver callback, so invoke must set them before any
 * broadcast is handled.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import javax.inject.Inject
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import unnamed.CommonUtils2

class CheckUsbPermissionsUseCase @Inject constructor(
    private val context: Context,
    private val soloUsbIdentifier: SoloUsbIdentifier,
) : CheckUsbPermissions {

    /**
     * Set inside invoke and read by handlePermissionResult. A later call to invoke overwrites it.
     */
    private lateinit var continuation: CancellableContinuation<Boolean>
    private lateinit var usbManager: UsbManager
    private lateinit var usbDevice: UsbDevice

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (ACTION_USB_PERMISSION == intent.action) {
                val permissionGranted =
                    intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
                handlePermissionResult(permissionGranted)
            }
        }
    }

    private fun handlePermissionResult(
        permissionGranted: Boolean,
    ) {
        // Access counts as granted if either the manager or the broadcast extra says so. A missing
        // extra counts as false.
        val granted = isPermissionGranted(usbDevice) || permissionGranted
        // Unregisters before resuming, so the receiver does not stay registered once the wait
        // ends.
        unregister()
        continuation.resume(granted) {}
    }

    private fun isPermissionGranted(usbDevice: UsbDevice): Boolean {
        return usbManager.hasPermission(usbDevice)
    }

    private fun register() {
        val filter = IntentFilter(
            ACTION_USB_PERMISSION
        )
        context.registerReceiver(usbReceiver, filter)
    }

    private fun requestForUsbPermissions(
        usbDevice: UsbDevice,
    ) {
        register()

        val permissionsIntent =
            Intent(ACTION_USB_PERMISSION)

        // The result broadcast for this PendingIntent carries ACTION_USB_PERMISSION, which is the
        // action usbReceiver is registered for.
        val pendingRequestIntent = PendingIntent.getBroadcast(
            context,
            0,
            permissionsIntent,
            PendingIntent.FLAG_IMMUTABLE
        )

        usbManager.requestPermission(usbDevice, pendingRequestIntent)
    }

    internal fun unregister() {
        context.unregisterReceiver(usbReceiver)
    }

    override suspend operator fun invoke(
        device: UsbDevice,
    ): Boolean {
        this.usbDevice = device

        // After 30,000 ms withTimeoutOrNull cancels the suspension and returns null, which the
        // elvis below turns into false.
        return withTimeoutOrNull(REQUEST_USB_PERMISSIONS_TIMEOUT_MILLIS) {
            suspendCancellableCoroutine { cont ->
                continuation = cont

                usbManager =
                    context.getSystemService(Context.USB_SERVICE) as UsbManager

                // With no connected device the result is false at once, without querying the
                // manager or registering the receiver.
                if (!soloUsbIdentifier.isAnyUsbDeviceConnected()) {
                    continuation.resume(false) {
                        CommonUtils2.logWarning("Coroutine cancelled")
                    }
                } else {
                    if (isPermissionGranted(device)) {
                        continuation.resume(true) {
                            CommonUtils2.logWarning("Coroutine cancelled") }
                    } else {
                        requestForUsbPermissions(device)

                        // On timeout or caller cancellation the receiver is unregistered. The two
                        // direct-resume branches above never register it.
                        continuation.invokeOnCancellation { unregister() }
                    }
                }
            }
        } ?: false
    }

    private companion object {
        const val REQUEST_USB_PERMISSIONS_TIMEOUT_MILLIS = 30_000L
        const val ACTION_USB_PERMISSION = "com.fenvevo.merchant.USB_PERMISSION"
    }
}
