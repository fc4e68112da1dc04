/*
 * Flips Bluetooth through BluetoothHelper: it disables Bluetooth when it is enabled, enables it
 * otherwise, and returns the Boolean from whichever call ran.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.helpers.BluetoothHelper
import javax.inject.Inject

class ToggleBluetoothUseCase @Inject constructor(private val bluetoothHelper: BluetoothHelper) {
    operator fun invoke(): Boolean {
        return when (bluetoothHelper.isBluetoothEnabled) {
            true -> bluetoothHelper.disableBluetooth()
            false -> bluetoothHelper.enableBluetooth()
        }
    }
}
