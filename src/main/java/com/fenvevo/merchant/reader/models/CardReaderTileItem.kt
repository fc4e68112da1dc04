/*
 * Describes one card reader tile. Only the title, reader image and state are required; every other
 * field defaults to null, so callers fill in just the details they have. Both image fields hold
 * drawable resource ids.
 */
package com.fenvevo.merchant.reader.models

import androidx.annotation.DrawableRes
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper

data class CardReaderTileItem(
    val title: String,
    val subtitle: String? = null,
    @DrawableRes
    val readerImage: Int,
    @DrawableRes
    val readerStatusImage: Int? = null,
    val readerStatusText: String? = null,
    val battery: String? = null,
    val serialNumber: String? = null,
    val lastDigits: String? = null,
    val softwareVersion: String? = null,
    val bluetoothFirmwareVersion: String? = null,
    val isActive: Boolean? = null,
    val state: CardReaderTileHelper.CardReaderStates,
)
