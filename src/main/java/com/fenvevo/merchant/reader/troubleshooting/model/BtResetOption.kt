/*
 * Models the Bluetooth reset choices shown during troubleshooting as a sealed hierarchy, so
 * callers can match every option exhaustively. The three reader options share one title and
 * description and differ only in icon. The phone and tablet options carry a reset flag and pick
 * their description once, at construction, through getMobileDeviceDescription.
 */
package com.fenvevo.merchant.reader.troubleshooting.model

import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.R

/**
 * Bluetooth reset options available during troubleshooting, depending on the reader or mobile
 * device model.
 * @property icon icon drawable resource to display
 * @property title title resource to display
 * @property description description resource to display
 */
sealed class BtResetOption(
    @DrawableRes val icon: Int,
    @StringRes val title: Int,
    @StringRes open val description: Int
) {

    object Solo : BtResetOption(
        icon = R.drawable.ic_bluetooth_flash_solo,
        title = R.string.sumup_bt_reset_on_reader_title,
        description = R.string.sumup_bt_reset_on_reader_description
    )

    object Air : BtResetOption(
        icon = R.drawable.ic_bluetooth_flash_air,
        title = R.string.sumup_bt_reset_on_reader_title,
        description = R.string.sumup_bt_reset_on_reader_description,
    )

    object ThreeG : BtResetOption(
        icon = R.drawable.ic_bluetooth_flash_solo_x,
        title = R.string.sumup_bt_reset_on_reader_title,
        description = R.string.sumup_bt_reset_on_reader_description
    )

    /**
     * The description is fixed when the instance is built, so a changed reset flag needs a new
     * instance; data class equality compares only the flag.
     */
    data class Phone(val hasBluetoothOnDeviceBeenReset: Boolean) : BtResetOption(
        // Drawable resource id of the phone icon
        icon = 2131231904,
        title = R.string.sumup_bt_reset_option_phone,
        description = Air.getMobileDeviceDescription(hasBluetoothOnDeviceBeenReset),
    )

    /**
     * Uses the same description logic as Phone but its own title and icon.
     */
    data class Tablet(val hasBluetoothOnDeviceBeenReset: Boolean) : BtResetOption(
        icon = R.drawable.ic_bluetooth_flash_tablet,
        title = R.string.sumup_bt_reset_on_device_title,
        description = Air.getMobileDeviceDescription(hasBluetoothOnDeviceBeenReset)
    )

    /**
     * The result depends only on the argument and the platform version, never on the instance, so
     * calling it through Air gives the same value as any other option.
     */
    fun getMobileDeviceDescription(
        hasBluetoothOnDeviceBeenReset: Boolean
    ): Int {
        return when {
            // On API 33 and above the flag is ignored: SDK 34 with the flag false still returns
            // the settings-based description.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> {
                R.string.sumup_bt_reset_on_device_description_from_settings
            }
            // Only reached below API 33, where true gives the done text and false the not-done
            // text.
            hasBluetoothOnDeviceBeenReset -> {
                R.string.sumup_bt_reset_on_device_description_done
            }
            else -> {
                R.string.sumup_bt_reset_on_device_description_not_done
            }
        }
    }
}
