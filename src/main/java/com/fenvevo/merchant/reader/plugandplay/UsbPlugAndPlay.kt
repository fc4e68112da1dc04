/*
 * Contract for starting, handling disconnection of, and recognising a USB Solo reader.
 */
package com.fenvevo.merchant.reader.plugandplay

import android.hardware.usb.UsbDevice

interface UsbPlugAndPlay {
    fun startSoloUsbConnection(usbDevice: UsbDevice)

    fun handleSoloUsbDisconnection(usbDevice: UsbDevice)

    fun isSolo(usbDevice: UsbDevice): Boolean
}
