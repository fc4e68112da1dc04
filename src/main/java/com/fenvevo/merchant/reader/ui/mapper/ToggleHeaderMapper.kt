/*
 * Builds the toggle header item for the card reader page. The two builders differ only in their
 * title string and share the same subtitle. The checked state comes from the reader payment
 * feature setting held in ReaderConfigurationModel, judged by CardReaderTileHelper. Visibility is
 * decided by the helper as well. Each call reads these values afresh, so the item reflects the
 * state at the moment it is built.
 */
package com.fenvevo.merchant.reader.ui.mapper

import android.content.Context
import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.helpers.CardReaderTileHelper
import com.fenvevo.merchant.reader.models.CardReaderPageToggleHeaderItem
import com.fenvevo.merchant.reader.models.ReaderConfigurationModel
import javax.inject.Inject

/**
 * Toggle header mapper, that is used to configure toggle item
 */
class ToggleHeaderMapper @Inject constructor(
    val context: Context,
    val cardReaderTileHelper: CardReaderTileHelper,
    private val readerConfigurationModel: ReaderConfigurationModel
) {
    /**
     * Create [CardReaderPageToggleHeaderItem] in sumup flow
     * @return [CardReaderPageToggleHeaderItem]
     */
    fun createToggleHeader(): CardReaderPageToggleHeaderItem {
        // isChecked depends on what readerConfigurationModel holds at call time, so this header
        // must be rebuilt after a settings update for the toggle to reflect it.
        return CardReaderPageToggleHeaderItem(
            title = context.getString(R.string.sumup_card_reader_setting_enable_generic),
            subtitle = context.getString(R.string.sumup_card_reader_setting_enable_subtitle),
            isChecked = cardReaderTileHelper.isSettingOn(readerConfigurationModel.readerPaymentFeatureSetting),
            isVisible = cardReaderTileHelper.shouldShowToggleHeader()
        )
    }

    /**
     * Create [CardReaderPageToggleHeaderItem] in br flow
     * @return [CardReaderPageToggleHeaderItem]
     */
    fun createToggleHeaderForBR(): CardReaderPageToggleHeaderItem {
        // This matches createToggleHeader field for field except the title resource, so any change
        // to the checked or visibility logic must be made in both builders.
        return CardReaderPageToggleHeaderItem(
            title = context.getString(R.string.sumup_card_reader_setting_enable_generic_br),
            subtitle = context.getString(R.string.sumup_card_reader_setting_enable_subtitle),
            isChecked = cardReaderTileHelper.isSettingOn(readerConfigurationModel.readerPaymentFeatureSetting),
            isVisible = cardReaderTileHelper.shouldShowToggleHeader()
        )
    }
}
