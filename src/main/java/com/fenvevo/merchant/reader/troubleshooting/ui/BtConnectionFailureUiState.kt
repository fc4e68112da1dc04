/*
 * Screen state that pairs the resource model with the device type and the reader name.
 */
package com.fenvevo.merchant.reader.troubleshooting.ui

data class BtConnectionFailureUiState(
    val btConnectionFailureUiModel: BtConnectionFailureUiModel,
    val deviceType: Int,
    val readerMarketingName: String,
)
