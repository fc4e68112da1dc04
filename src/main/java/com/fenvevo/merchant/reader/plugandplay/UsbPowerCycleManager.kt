package com.fenvevo.merchant.reader.plugandplay

import android.content.Context
import android.hardware.usb.UsbManager
import com.fenvevo.base.common.config.ConfigProvider
import java.io.File
import java.io.FileWriter
import java.io.IOException
import javax.inject.Inject
import unnamed.UsbPowerCycle

/**
 * Power cycles the reader by writing to a power cycle file via the sys kernel fs.
 */
class UsbPowerCycleManager @Inject constructor(
    private val context: Context,
    private val configProvider: ConfigProvider,
) : UsbPowerCycle {

    private companion object {
        const val POWER_CYCLE_PD_FILE_PATH =
            "/sys/devices/platform/soc@0/30800000.bus/30a30000.i2c/i2c-1/1-0008/power_cycle_pd"
        const val CONTENT_TO_WRITE = "1"
    }

    // The device is only power cycled in the register app and while no USB device is connected.
    private val isPowerCycleEligible: Boolean
        get() = if (!configProvider.isRegisterApp) {
            false
        } else {
            !isUsbDeviceConnected
        }

    private val isUsbDeviceConnected: Boolean
        get() {
            // Any attached USB device, not only the reader, makes this true and so blocks the
            // power cycle.
            val manager = context.getSystemService(Context.USB_SERVICE) as UsbManager
            val deviceList = manager.deviceList
            return deviceList.isNotEmpty()
        }

    /**
     * Kept as a separate member so the writer creation can be replaced without touching the real
     * sysfs path.
     */
    fun getFileWriter(file: File): FileWriter = FileWriter(file)

    /**
     * Performs the power cycle on the reader
     * @return whether the power cycle was successful or not
     */
    override fun runUsbPowerCycle(): Boolean {
        // Returning false here means an ineligible device and a failed write look the same to the
        // caller.
        if (!isPowerCycleEligible) return false

        return try {
            // use closes the writer even when write or flush throws, so the sysfs file handle is
            // never left open.
            getFileWriter(File(POWER_CYCLE_PD_FILE_PATH)).use {
                it.write(CONTENT_TO_WRITE)
                // Flushing inside use makes the single "1" reach the kernel file before the method
                // reports success.
                it.flush()
                true
            }
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }
}
