/*
 * Picks the localised base help-centre URL for the business country reported by IdentityModel.
 * invoke compares that country code against a fixed set of two-letter constants and returns the
 * matching locale-specific URL, falling back to the en-GB URL for any code not listed.
 */
package com.fenvevo.merchant.reader.usecase

import com.fenvevo.merchant.reader.identitylib.models.IdentityModel
import javax.inject.Inject

class GetBaseSupportUrlByCountryUseCase @Inject constructor(
    private val identityModel: IdentityModel
) {

    /**
     * Reads the country code on every call, so the result follows IdentityModel. The comparison is
     * exact, so "at" or " AT" do not match AUSTRIA_COUNTRY_CODE and go to the default. A null or
     * unlisted code takes the else branch. Example: "AT" returns the de-AT URL, and "US" returns
     * the en-GB default.
     */
    operator fun invoke(): String {
        // Each code appears once. A when takes the first matching branch, so a code repeated in a
        // later branch would never be reached.
        return when (identityModel.businessCountryCode) {
            AUSTRIA_COUNTRY_CODE -> AUSTRIA_SUPPORT_URL
            // Belgium, Luxembourg and Switzerland each map to a single locale: nl-BE, de-LU and
            // de-CH.
            BELGIUM_COUNTRY_CODE -> BELGIUM_SUPPORT_URL
            LUXEMBOURG_COUNTRY_CODE -> LUXEMBOURG_SUPPORT_URL
            NETHERLANDS_COUNTRY_CODE -> NETHERLANDS_SUPPORT_URL
            FRANCE_COUNTRY_CODE -> FRANCE_SUPPORT_URL
            SPAIN_COUNTRY_CODE -> SPAIN_SUPPORT_URL
            PORTUGAL_COUNTRY_CODE -> PORTUGAL_SUPPORT_URL
            ITALY_COUNTRY_CODE -> ITALY_SUPPORT_URL
            // UK_SUPPORT_URL holds the same en-GB URL as BASE_SUPPORT_URL, so "GB" and unlisted
            // countries get the same result.
            UK_COUNTRY_CODE -> UK_SUPPORT_URL
            GERMANY_COUNTRY_CODE -> GERMANY_SUPPORT_URL
            SWITZERLAND_COUNTRY_CODE -> SWITZERLAND_SUPPORT_URL
            CHILE_COUNTRY_CODE -> CHILE_SUPPORT_URL
            COLOMBIA_COUNTRY_CODE -> COLOMBIA_SUPPORT_URL
            CZECH_REPUBLIC_COUNTRY_CODE -> CZECH_SUPPORT_URL
            DENMARK_COUNTRY_CODE -> DENMARK_SUPPORT_URL
            ESTONIA_COUNTRY_CODE -> ESTONIA_SUPPORT_URL
            IRELAND_COUNTRY_CODE -> IRELAND_SUPPORT_URL
            LATVIA_COUNTRY_CODE -> LATVIA_SUPPORT_URL
            LITHUANIA_COUNTRY_CODE -> LITHUANIA_SUPPORT_URL
            HUNGARY_COUNTRY_CODE -> HUNGARY_SUPPORT_URL
            CROATIA_COUNTRY_CODE -> CROATIA_SUPPORT_URL
            SLOVENIA_COUNTRY_CODE -> SLOVENIA_SUPPORT_URL
            SWEDEN_COUNTRY_CODE -> SWEDEN_SUPPORT_URL
            FINLAND_COUNTRY_CODE -> FINLAND_SUPPORT_URL
            NORWAY_COUNTRY_CODE -> NORWAY_SUPPORT_URL
            BULGARIA_COUNTRY_CODE -> BULGARIA_SUPPORT_URL
            ROMANIA_COUNTRY_CODE -> ROMANIA_SUPPORT_URL
            GREECE_COUNTRY_CODE -> GREECE_SUPPORT_URL
            SLOVAKIA_COUNTRY_CODE -> SLOVAKIA_SUPPORT_URL
            CYPRUS_COUNTRY_CODE -> CYPRUS_SUPPORT_URL
            POLAND_COUNTRY_CODE -> POLAND_SUPPORT_URL
            // Only the countries listed above get a localised URL. Adding a country needs a code
            // constant, a URL constant and a branch here.
            PERU_COUNTRY_CODE -> PERU_SUPPORT_URL
            else -> BASE_SUPPORT_URL
        }
    }

    companion object {
        /**
         * Returned by the else branch. Every URL here ends in /articles with no trailing slash.
         */
        private const val BASE_SUPPORT_URL = "https://help.example/en-GB/articles"
        private const val AUSTRIA_SUPPORT_URL = "https://help.example/de-AT/articles"
        private const val FRANCE_SUPPORT_URL = "https://help.example/fr-FR/articles"
        private const val GERMANY_SUPPORT_URL = "https://help.example/de-DE/articles"
        private const val NETHERLANDS_SUPPORT_URL = "https://help.example/nl-NL/articles"
        private const val BELGIUM_SUPPORT_URL = "https://help.example/nl-BE/articles"
        private const val LUXEMBOURG_SUPPORT_URL = "https://help.example/de-LU/articles"
        private const val IRELAND_SUPPORT_URL = "https://help.example/en-IE/articles"
        private const val ITALY_SUPPORT_URL = "https://help.example/it-IT/articles"
        private const val PORTUGAL_SUPPORT_URL = "https://help.example/pt-PT/articles"
        private const val SPAIN_SUPPORT_URL = "https://help.example/es-ES/articles"
        private const val POLAND_SUPPORT_URL = "https://help.example/pl-PL/articles"
        private const val UK_SUPPORT_URL = "https://help.example/en-GB/articles"
        private const val DENMARK_SUPPORT_URL = "https://help.example/da-DK/articles"
        private const val SWEDEN_SUPPORT_URL = "https://help.example/sv-SE/articles"
        private const val NORWAY_SUPPORT_URL = "https://help.example/nb-NO/articles"
        private const val FINLAND_SUPPORT_URL = "https://help.example/fi-FI/articles"
        private const val ESTONIA_SUPPORT_URL = "https://help.example/et-EE/articles"
        private const val LATVIA_SUPPORT_URL = "https://help.example/lv-LV/articles"
        private const val LITHUANIA_SUPPORT_URL = "https://help.example/lt-LT/articles"
        private const val CZECH_SUPPORT_URL = "https://help.example/cs-CZ/articles"
        private const val BULGARIA_SUPPORT_URL = "https://help.example/bg-BG/articles"
        private const val CROATIA_SUPPORT_URL = "https://help.example/hr-HR/articles"
        private const val HUNGARY_SUPPORT_URL = "https://help.example/hu-HU/articles"
        private const val ROMANIA_SUPPORT_URL = "https://help.example/ro-RO/articles"
        private const val SLOVENIA_SUPPORT_URL = "https://help.example/sl-SI/articles"
        private const val SLOVAKIA_SUPPORT_URL = "https://help.example/sk-SK/articles"
        private const val SWITZERLAND_SUPPORT_URL = "https://help.example/de-CH/articles"
        /**
         * Cyprus uses the Greek el-CY locale, in the same way that Greece uses el-GR.
         */
        private const val CYPRUS_SUPPORT_URL = "https://help.example/el-CY/articles"
        private const val GREECE_SUPPORT_URL = "https://help.example/el-GR/articles"
        private const val CHILE_SUPPORT_URL = "https://help.example/es-CL/articles"
        private const val COLOMBIA_SUPPORT_URL = "https://help.example/es-CO/articles"
        private const val PERU_SUPPORT_URL = "https://help.example/es-PE/articles"

        /**
         * Unlike the URLs, the country codes are public, so other code can compare against the
         * same values. They are upper-case ISO 3166-1 alpha-2 codes.
         */
        const val AUSTRIA_COUNTRY_CODE = "AT"
        const val BELGIUM_COUNTRY_CODE = "BE"
        const val BULGARIA_COUNTRY_CODE = "BG"
        const val CHILE_COUNTRY_CODE = "CL"
        const val COLOMBIA_COUNTRY_CODE = "CO"
        const val CROATIA_COUNTRY_CODE = "HR"
        const val CYPRUS_COUNTRY_CODE = "CY"
        const val CZECH_REPUBLIC_COUNTRY_CODE = "CZ"
        const val DENMARK_COUNTRY_CODE = "DK"
        const val ESTONIA_COUNTRY_CODE = "EE"
        const val FINLAND_COUNTRY_CODE = "FI"
        const val FRANCE_COUNTRY_CODE = "FR"
        const val GERMANY_COUNTRY_CODE = "DE"
        const val GREECE_COUNTRY_CODE = "GR"
        const val HUNGARY_COUNTRY_CODE = "HU"
        /**
         * The UK uses "GB", not "UK". A business code of "UK" would go to the default.
         */
        const val UK_COUNTRY_CODE = "GB"
        const val IRELAND_COUNTRY_CODE = "IE"
        const val ITALY_COUNTRY_CODE = "IT"
        const val LATVIA_COUNTRY_CODE = "LV"
        const val LITHUANIA_COUNTRY_CODE = "LT"
        const val LUXEMBOURG_COUNTRY_CODE = "LU"
        const val NETHERLANDS_COUNTRY_CODE = "NL"
        const val NORWAY_COUNTRY_CODE = "NO"
        const val PERU_COUNTRY_CODE = "PE"
        const val POLAND_COUNTRY_CODE = "PL"
        const val PORTUGAL_COUNTRY_CODE = "PT"
        const val ROMANIA_COUNTRY_CODE = "RO"
        const val SLOVAKIA_COUNTRY_CODE = "SK"
        const val SLOVENIA_COUNTRY_CODE = "SI"
        const val SPAIN_COUNTRY_CODE = "ES"
        const val SWEDEN_COUNTRY_CODE = "SE"
        const val SWITZERLAND_COUNTRY_CODE = "CH"
    }
}
