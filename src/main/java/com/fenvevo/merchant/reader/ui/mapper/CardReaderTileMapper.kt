/*
 * Builds the card reader tile model from the current state of CardReaderTileHelper. A NotSaved
 * reader gets a short item with a title, a subtitle, a fixed in-hand image and the state. Every
 * other state gets an item filled with reader details.
 */
package com.fenvevo.merchant.reader.ui.mapper

import android.content.Context
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper
import com.fenvevo.merchant.reader.managers.ReaderPreferencesManager
import com.fenvevo.merchant.reader.models.CardReaderTileItem
import javax.inject.Inject

/**
 * Mapper for getting data from [CardReaderTileHelper] class into a [CardReaderTileItem]
 */
class CardReaderTileMapper @Inject constructor(
    private val context: Context,
    private val cardReaderTileHelper: CardReaderTileHelper,
    private val readerPreferencesManager: ReaderPreferencesManager
) {
    fun createItem(): CardReaderTileItem {
        // The state is read once here so that a single value decides which item shape to build.
        val cardReaderState = cardReaderTileHelper.cardReaderState
        // In the NotSaved item, any field that is not passed keeps whatever default
        // CardReaderTileItem declares. In the other item, the reader image is chosen from the
        // reader type saved in preferences. The battery text comes from the secondary description,
        // and lastDigits comes from the primary description called with false.
        return if (cardReaderState == CardReaderTileHelper.CardReaderStates.NotSaved) CardReaderTileItem(
            title = cardReaderTileHelper.getReaderNotSavedTitle(context),
            subtitle = context.getString(R.string.sumup_card_reader_not_saved_body),
            readerImage = R.drawable.vector_ic_card_reader_in_hand,
            state = CardReaderTileHelper.CardReaderStates.NotSaved,
        ) else CardReaderTileItem(
            title = cardReaderTileHelper.getTitle(),
            readerImage = cardReaderTileHelper.getIcon(readerPreferencesManager.savedReaderType),
            readerStatusImage = cardReaderTileHelper.getReaderStateImage(),
            readerStatusText = cardReaderTileHelper.getReaderStateText(context),
            battery = cardReaderTileHelper.getSecondaryDescription(context),
            serialNumber = cardReaderTileHelper.deviceSerialNumber,
            lastDigits = cardReaderTileHelper.getPrimaryDescription(context, false),
            softwareVersion = cardReaderTileHelper.getSoftwareVersion(),
            bluetoothFirmwareVersion = cardReaderTileHelper.getBluetoothSoftwareVersion(),
            isActive = cardReaderTileHelper.isReaderActive,
            state = cardReaderTileHelper.cardReaderState,
        )
    }
}
