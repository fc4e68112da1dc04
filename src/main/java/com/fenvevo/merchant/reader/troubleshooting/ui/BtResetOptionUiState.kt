/*
 * Holds the single UI model that the Bluetooth reset option screen renders.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class BtResetOptionUiState(
    val btResetOptionUiModel: BtResetOptionUiModel,
)
