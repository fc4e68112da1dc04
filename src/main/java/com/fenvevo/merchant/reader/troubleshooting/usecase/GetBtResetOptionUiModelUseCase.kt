/*
 * Builds the model for the screen offering Bluetooth reset options. invoke picks a title from the
 * reader type, uses a fixed description, and asks getBtResetOptions for the list of option
 * entries. The reset flag is passed both to the model and into the device option entry so that
 * both carry the same value.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.BtResetOption
import com.fenvevo.merchant.reader.troubleshooting.ui.BtResetOptionUiModel
import javax.inject.Inject

internal class GetBtResetOptionUiModelUseCase @Inject constructor() {

    /**
     * THREE_G and SOLO get the "turn off and on" title; all other types, including AIR, get "reset
     * Bluetooth".
     */
    private fun getTitle(readerType: Reader.Type) = when (readerType) {
        Reader.Type.THREE_G,
        Reader.Type.SOLO -> R.string.sumup_turn_bluetooth_off_on
        Reader.Type.PIN_PLUS,
        Reader.Type.PIN_PLUS_LITE,
        Reader.Type.AIR,
        Reader.Type.AIR_LITE,
        Reader.Type.PIN_PLUS_CLESS,
        Reader.Type.SOLO_UL -> R.string.sumup_reset_bluetooth
    }

    /**
     * The phone or tablet option is always first and always present; a reader-specific option
     * follows only for THREE_G, SOLO and AIR.
     */
    private fun getBtResetOptions(
        readerType: Reader.Type,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean
    ): List<BtResetOption> {
        // The form factor decides which device option is used; both carry the flag saying whether
        // the device's own Bluetooth has already been reset.
        val btResetOptionForDevice = when {
            isTablet -> BtResetOption.Tablet(hasBluetoothOnDeviceBeenReset)
            else -> BtResetOption.Phone(hasBluetoothOnDeviceBeenReset)
        }

        // Example: SOLO on a tablet with the flag false gives [Tablet(false), Solo], and PIN_PLUS
        // on a phone with the flag true gives [Phone(true)].
        return when (readerType) {
            Reader.Type.THREE_G -> listOf(
                btResetOptionForDevice,
                BtResetOption.ThreeG
            )
            Reader.Type.SOLO -> listOf(
                btResetOptionForDevice,
                BtResetOption.Solo
            )
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> listOf(btResetOptionForDevice)
            Reader.Type.AIR -> listOf(
                btResetOptionForDevice,
                BtResetOption.Air
            )
        }
    }

    operator fun invoke(
        readerType: Reader.Type,
        isTablet: Boolean,
        hasBluetoothOnDeviceBeenReset: Boolean,
    ): BtResetOptionUiModel {
        return BtResetOptionUiModel(
            title = getTitle(readerType),
            description = R.string.sumup_could_not_find_your_reader,
            hasBluetoothOnDeviceBeenReset = hasBluetoothOnDeviceBeenReset,
            resetOptions = getBtResetOptions(readerType, isTablet, hasBluetoothOnDeviceBeenReset),
        )
    }
}
