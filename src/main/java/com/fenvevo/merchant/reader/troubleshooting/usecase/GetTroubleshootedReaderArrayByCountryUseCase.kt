/*
 * Chooses the string-array resource listing the readers offered for troubleshooting, based on the
 * merchant's business country. Five country codes have their own array, and any other value falls
 * back to a shared default.
 */
package com.fenvevo.merchant.reader.troubleshooting.usecase

import com.fenvevo.merchant.reader.R
import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import javax.inject.Inject

internal class GetTroubleshootedReaderArrayByCountryUseCase @Inject constructor(
    private val identityModel: IdentityModel,
) {

    /**
     * The code is read from identityModel on every call, so a change in country is picked up
     * without recreating the use case. The match uses case-sensitive string equality, so "us"
     * would get the default array.
     */
    operator fun invoke(): Int {
        return when (identityModel.businessCountryCode) {
            US_COUNTRY_CODE -> R.array.reader_usa
            COLOMBIA_COUNTRY_CODE -> R.array.reader_colombia
            BRAZIL_COUNTRY_CODE -> R.array.reader_brazil
            PERU_COUNTRY_CODE -> R.array.reader_peru
            AUSTRALIA_COUNTRY_CODE -> R.array.reader_australia
            else -> R.array.reader_other_countries
        }
    }

    /**
     * The codes are public constants, which lets other code compare against the same values used
     * for the array choice.
     */
    companion object {
        const val US_COUNTRY_CODE = "US"
        const val COLOMBIA_COUNTRY_CODE = "CO"
        const val BRAZIL_COUNTRY_CODE = "BR"
        const val PERU_COUNTRY_CODE = "PE"
        const val AUSTRALIA_COUNTRY_CODE = "AU"
    }
}
