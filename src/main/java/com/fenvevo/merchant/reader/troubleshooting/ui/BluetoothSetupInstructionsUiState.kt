/*
 * Wraps the instructions model as the state rendered on Success.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class BluetoothSetupInstructionsUiState(
    val bluetoothSetupInstructionsUiModel: BluetoothSetupInstructionsUiModel
)
