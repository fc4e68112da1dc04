/*
 * Returns the reader's display name for a type, depending on the business country. Brazil renames
 * the PIN_PLUS family to "Top", and the US renames AIR and AIR_LITE to "Plus" and THREE_G to
 * "Pro". SOLO and SOLO_UL keep the same name everywhere.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import com.fenvevo.merchant.reader.models.Reader.Type
import javax.inject.Inject

class GetReaderMarketingNameUseCase @Inject constructor(private val identityModel: IdentityModel) {

    operator fun invoke(reader: Type): String {
        // Country codes are compared exactly and case-sensitively.
        val isUs = identityModel.getBusinessCountryCode().equals(US_COUNTRY_CODE)
        val isBrazil = identityModel.getBusinessCountryCode().equals(BRAZIL_COUNTRY_CODE)
        // The when has no else, so every Type must be listed, and a new Type will not compile
        // until it gets a name here. Example: AIR with "US" gives "Plus", and with "DE" gives
        // "Air".
        return when (reader) {
            Type.PIN_PLUS_CLESS,
            Type.PIN_PLUS_LITE,
            Type.PIN_PLUS -> if (isBrazil) CARD_NAME_TOP else CARD_NAME_PIN_PLUS
            Type.AIR -> if (isUs) CARD_NAME_PLUS else CARD_NAME_AIR
            Type.AIR_LITE -> if (isUs) CARD_NAME_PLUS else CARD_NAME_AIR_LITE
            Type.THREE_G -> if (isUs) CARD_NAME_PRO else CARD_NAME_3G
            Type.SOLO -> CARD_NAME_SOLO
            Type.SOLO_UL -> CARD_NAME_SOLO_LITE
        }
    }

    companion object {
        const val US_COUNTRY_CODE = "US"
        const val BRAZIL_COUNTRY_CODE = "BR"

        private const val CARD_NAME_TOP = "Top"
        private const val CARD_NAME_PIN_PLUS = "PinPlus"
        private const val CARD_NAME_PLUS = "Plus"
        private const val CARD_NAME_AIR = "Air"
        private const val CARD_NAME_AIR_LITE = "Air Lite"
        private const val CARD_NAME_PRO = "Pro"
        private const val CARD_NAME_3G = "3G"
        private const val CARD_NAME_SOLO = "Solo"
        private const val CARD_NAME_SOLO_LITE = "Solo Lite"
    }
}
