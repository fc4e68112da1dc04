/*
 * Produces the model for the Bluetooth connection failure screen. The title and description are
 * fixed; only the image varies with the reader type. The result is never null: every type maps to
 * some image.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader
import com.fenvevo.merchant.reader.troubleshooting.model.TroubleshootedReader
import com.fenvevo.merchant.reader.troubleshooting.ui.BtConnectionFailureUiModel
import javax.inject.Inject

internal class GetBtConnectionFailureUiModelUseCase @Inject constructor() {

    operator fun invoke(reader: TroubleshootedReader): BtConnectionFailureUiModel {
        val readerImage = getReaderImage(reader)
        return BtConnectionFailureUiModel(
            title = R.string.sumup_bt_connection_failure_title,
            description = R.string.sumup_bt_connection_failure_description,
            readerImg = readerImage,
        )
    }

    /**
     * THREE_G, SOLO and AIR have their own not-found image, and every other type shares the
     * solo_lite image; for example, PIN_PLUS_CLESS yields not_found_solo_lite.
     */
    private fun getReaderImage(reader: TroubleshootedReader): Int {
        return when (reader.readerType) {
            Reader.Type.THREE_G -> R.drawable.sumup_troubleshooting_not_found_three_g
            Reader.Type.SOLO -> R.drawable.sumup_troubleshooting_not_found_solo
            Reader.Type.AIR -> R.drawable.sumup_troubleshooting_not_found_air
            Reader.Type.PIN_PLUS,
            Reader.Type.PIN_PLUS_LITE,
            Reader.Type.AIR_LITE,
            Reader.Type.PIN_PLUS_CLESS,
            Reader.Type.SOLO_UL -> R.drawable.sumup_troubleshooting_not_found_solo_lite
        }
    }
}
