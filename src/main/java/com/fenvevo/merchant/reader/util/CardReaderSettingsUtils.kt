package com.fenvevo.merchant.reader.util

import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper.CardReaderStates
import com.fenvevo.merchant.reader.models.CardReaderTileItem
import unnamed.Supplier

/**
 * CardReaderSettingsUtils is meant to hold any utilities pertaining to card readers (or connectivity
 * card readers) settings (tile items) etc and their view items.
 */

object CardReaderSettingsUtils {
    /**
     * Only NotSaved picks the not-saved supplier; every other state builds the saved tile, and
     * only the chosen supplier is invoked.
     */
    fun createReaderMenuItem(
        state: CardReaderStates,
        cardReaderNotSaved: Supplier<CardReaderTileItem>,
        cardReaderSaved: Supplier<CardReaderTileItem>,
    ): CardReaderTileItem {
        val noCardReaderNotSavedState = state == CardReaderStates.NotSaved

        return when {
            noCardReaderNotSavedState -> cardReaderNotSaved.invoke()
            else -> cardReaderSaved.invoke()
        }
    }
}
