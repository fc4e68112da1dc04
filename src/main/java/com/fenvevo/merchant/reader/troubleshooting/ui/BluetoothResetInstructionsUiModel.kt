/*
 * Carries what handleUiState renders: drawable and string resource ids, whether the software
 * update group shows, and the instructions for the adapter.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

data class BluetoothResetInstructionsUiModel(
    @DrawableRes val readerImg: Int,
    @StringRes val title: Int,
    val couldRequireSoftwareUpdate: Boolean,
    val instructions: List<Instruction>
)
