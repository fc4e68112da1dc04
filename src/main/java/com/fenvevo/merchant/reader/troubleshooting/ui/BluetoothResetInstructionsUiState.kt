/*
 * Immutable screen data pairing the reset instructions model with the reader's marketing name.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

internal data class BluetoothResetInstructionsUiState(
    val bluetoothResetInstructionsUiModel: BluetoothResetInstructionsUiModel,
    val readerMarketingName: String,
)
