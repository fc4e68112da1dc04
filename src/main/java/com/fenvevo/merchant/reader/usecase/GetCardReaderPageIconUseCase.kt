/*
 * Maps a reader type to its home-screen drawable resource id; the three PIN_PLUS variants share
 * one image.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.models.Reader.Type
import javax.inject.Inject
import unnamed.ErrorReporter

class GetCardReaderPageIconUseCase @Inject constructor() {

    operator fun invoke(reader: Type): Int =
        when (reader) {
            Type.AIR -> R.drawable.air_homescreen
            Type.AIR_LITE -> R.drawable.air_lite_homescreen
            Type.THREE_G -> R.drawable.three_g_homescreen
            Type.SOLO -> R.drawable.solo_homescreen
            Type.PIN_PLUS, Type.PIN_PLUS_LITE, Type.PIN_PLUS_CLESS -> R.drawable.pin_plus_homescreen
            Type.SOLO_UL -> R.drawable.solo_ul_homescreen
            else -> {
                // Any type not listed is reported as unreachable and yields 0, which is never a
                // valid Android resource id.
                ErrorReporter.reportUnreachable()
                0
            }
        }
}
