/*
 * Detects whether a Solo device is plugged in over USB and reports the outcome as connection
 * events on the event bus. discover is the entry point: it refreshes the cached device and posts a
 * failure when nothing, or a non-Solo device, is attached. Otherwise it checks the USB permission
 * on a background coroutine. isPermissionGranted gives a synchronous permission answer for the
 * same cached device.
 */
package com.fenvevo.merchant.reader.controllers

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.fenvevo.base.CoroutinesDispatcherProvider
import com.fenvevo.base.common.eventbus.EventBusWrapper
import com.fenvevo.merchant.reader.events.UsbConnectionEvent
import com.fenvevo.merchant.reader.events.UsbConnectionFailedEvent
import com.fenvevo.merchant.reader.helpers.SoloUsbIdentifier
import com.fenvevo.merchant.reader.plugandplay.CheckUsbPermissions
import com.fenvevo.merchant.reader.util.ReaderOSUtils
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.logWarning

/**
 * Class that takes care of scanning USB interfaces.
 */
class UsbDiscoveryController @Inject constructor(
    private val context: Context,
    private val usbManager: UsbManager,
    private val eventBusWrapper: EventBusWrapper,
    private val readerOsUtils: ReaderOSUtils,
    private val soloUsbIdentifier: SoloUsbIdentifier,
    private val checkUsbPermissionsUseCase: CheckUsbPermissions,
    dispatcherProvider: CoroutinesDispatcherProvider,
) {
    /**
     * Cached device, read once at construction and refreshed by discover and isPermissionGranted;
     * handleUsbPermission acts on whatever it holds at that moment.
     */
    var device: UsbDevice? = readerOsUtils.retrieveConnectedUsbDevice(context)

    /**
     * SupervisorJob keeps one failed permission check from cancelling later launches in this
     * scope.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + dispatcherProvider.io)

    /**
     * Does nothing when no device is cached; otherwise the permission check runs on the IO
     * dispatcher, so discover returns before any event is posted.
     */
    private fun handleUsbPermission() {
        device?.let { currentDevice ->
            coroutineScope.launch {
                val hasPermission = checkUsbPermissionsUseCase(currentDevice)

                if (hasPermission) {
                    eventBusWrapper.postEvent(UsbConnectionEvent())
                } else {
                    eventBusWrapper.postEvent(
                        UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.PERMISSION_DENIED)
                    )
                }
            }
        }
    }

    /**
     * Looks for a connected USB device and checks whether it is a Solo. If it is, the USB
     * permission is checked; the outcome is posted on the event bus.
     */
    fun discover() {
        device = readerOsUtils.retrieveConnectedUsbDevice(context)

        if (!soloUsbIdentifier.isAnyUsbDeviceConnected()) {
            eventBusWrapper.postEvent(
                UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.NO_USB_DEVICE)
            )
            return
        }

        if (soloUsbIdentifier.isEligibleToConnect()) {
            handleUsbPermission()
        } else {
            logWarning("UsbDevice plugged in is not Solo")
            eventBusWrapper.postEvent(
                UsbConnectionFailedEvent(UsbConnectionFailedEvent.Reason.NO_SOLO_USB_DEVICE)
            )
        }
    }

    fun isPermissionGranted(): Boolean {
        if (!soloUsbIdentifier.isAnyUsbDeviceConnected()) return false
        // The device is refreshed only once one is known to be attached, and hasPermission then
        // checks that freshly cached device.
        device = readerOsUtils.retrieveConnectedUsbDevice(context)
        return usbManager.hasPermission(device)
    }
}
