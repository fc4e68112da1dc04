/*
 * Decides whether a USB-connected reader can be used: the local feature flag must be on, at least
 * one USB device must be attached, and the first attached device matching SOLO_VENDOR_ID and
 * SOLO_PRODUCT_ID must expose an interface of class SOLO_USB_INTERFACE_CLASS. The checks run in
 * that order and stop at the first failure.
 */
package com.fenvevo.merchant.reader.helpers

import android.content.Context
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import com.fenvevo.base.common.featureflag.FeatureUtils
import java.util.Objects
import javax.inject.Inject

open class SoloUsbIdentifier @Inject constructor(val context: Context, val manager: UsbManager, val featureUtils: FeatureUtils
) {

    companion object {
        const val SOLO_VENDOR_ID = 13403
        const val SOLO_PRODUCT_ID = 2
        const val SOLO_USB_INTERFACE_CLASS = 0xFF
    }

    open fun isEligibleToConnect(): Boolean {
        if (!featureUtils.isFeatureEnabled("Solo over USB")) return false
        if (!isAnyUsbDeviceConnected()) return false
        return isSoloUsbInterfaceFound()
    }

    /**
     * True when any USB device at all is attached, not necessarily the reader.
     */
    open fun isAnyUsbDeviceConnected(): Boolean {
        val deviceList = manager.deviceList
        return deviceList.isNotEmpty()
    }

    private fun isSoloUsbInterfaceFound(): Boolean {
        // Only the first matching device is inspected; a second matching device is never checked.
        val soloDevice = manager.deviceList.values.firstOrNull { isSoloVendorAndProductId(it) }
        soloDevice?.let { device ->
            for (index in 0 until device.interfaceCount) {
                Objects.toString(device.getInterface(index))
                if (isSoloInterface(device, index)) return true
            }
            return false
        }
        return false
    }

    fun isSoloVendorAndProductId(device: UsbDevice): Boolean {
        return device.productId == SOLO_PRODUCT_ID && device.vendorId == SOLO_VENDOR_ID
    }

    fun isSoloInterface(device: UsbDevice, interfaceIndex: Int): Boolean {
        return device.getInterface(interfaceIndex).interfaceClass == SOLO_USB_INTERFACE_CLASS
    }
}
