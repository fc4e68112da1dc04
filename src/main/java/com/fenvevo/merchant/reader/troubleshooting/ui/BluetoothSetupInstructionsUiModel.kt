/*
 * Immutable view data for the instructions screen: drawable and string resource IDs, a software
 * update flag and the instruction steps.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.fenvevo.merchant.reader.troubleshooting.model.Instruction

data class BluetoothSetupInstructionsUiModel(
    @DrawableRes val readerImg: Int,
    @StringRes val title: Int,
    val couldRequireSoftwareUpdate: Boolean,
    val instructions: List<Instruction>
)
