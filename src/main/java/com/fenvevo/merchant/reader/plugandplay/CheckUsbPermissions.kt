/*
 * Declares a suspending check that returns whether access to the given USB device is available.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.hardware.usb.UsbDevice

interface CheckUsbPermissions {
    suspend operator fun invoke(device: UsbDevice): Boolean
}
