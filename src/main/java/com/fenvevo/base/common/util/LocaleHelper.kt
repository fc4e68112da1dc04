/*
 * Builds language, country and locale strings from a fixed table of supported countries and the
 * languages each accepts. The country comes from the business account when one is set, and
 * otherwise from the device locale. The language always starts from the device locale. getLanguage
 * bends the language to fit the country, while getDeviceLocal keeps the device language and may
 * swap the country, falling back to "Intl". getLocale and getLocaleLowerCase combine getLanguage
 * with getCountry.
 */
package com.fenvevo.base.common.util

import com.fenvevo.base.common.config.UserDetailsProvider
import java.util.LinkedHashMap
import java.util.Locale
import javax.inject.Inject

class LocaleHelper
@Inject constructor(
    val userDetailsProvider: UserDetailsProvider
) {
    // Keys are upper-case country codes and values are the lower-case language codes accepted
    // there. A country missing from the table counts as unsupported.
    private var availableLanguagesForCountries = hashMapOf(
        "AU" to listOf("en"),
        "AT" to listOf("de"),
        "BE" to listOf("nl", "fr"),
        "BR" to listOf("pt"),
        "BG" to listOf("bg"),
        "CH" to listOf("fr", "de", "it"),
        "CL" to listOf("es"),
        "CO" to listOf("es"),
        "CY" to listOf("el"),
        "CZ" to listOf("cs"),
        "DE" to listOf("de"),
        "DK" to listOf("da"),
        "EE" to listOf("et"),
        "ES" to listOf("es"),
        "FI" to listOf("fi"),
        "FR" to listOf("fr"),
        "GB" to listOf("en"),
        "GR" to listOf("el"),
        "HU" to listOf("hu"),
        "IE" to listOf("en"),
        "IT" to listOf("it"),
        "LT" to listOf("lt"),
        "LU" to listOf("fr", "de"),
        "LV" to listOf("lv"),
        "MT" to listOf("en"),
        "NL" to listOf("nl"),
        "NO" to listOf("no"),
        "PE" to listOf("es"),
        "PL" to listOf("pl"),
        "PT" to listOf("pt"),
        "RO" to listOf("ro"),
        "SK" to listOf("sk"),
        "SI" to listOf("sl"),
        "SE" to listOf("sv"),
        "US" to listOf("en"),
        "HU" to listOf("hu")
    )
    private val englishLocale = Locale("en")

    fun getDeviceLocal(): String {
        var country: String? = getCountry()
        val language = LocaleUtils.getLocaleLanguageCode()
        val availableLanguage = availableLanguagesForCountries[country]
        if (availableLanguage != null && availableLanguage.isNotEmpty()) {

            if (!availableLanguage.contains(language)) {

                // Collects every supported country whose list includes the device language.
                // HashMap iteration order is unspecified, so for device "en" in "CH", any of AU,
                // GB, IE, MT or US may come first.
                val languagesLinked = LinkedHashMap<String, List<String>>()
                availableLanguagesForCountries.forEach {
                    if (it.value.contains(language))
                        languagesLinked[it.key] = it.value
                }
                // When no supported country speaks the device language, the result is "Intl"
                country = languagesLinked.keys.firstOrNull()
            }
        }
        // An unknown country, such as "JP" with device "ja", skips the block above and ends here
        // as "Intl". Device "de" in "AT" gives "de-AT".
        return if (language == null || !availableLanguagesForCountries.containsKey(country)) {
            "Intl"
        } else {
            "$language-$country"
        }
    }

    fun getCountry(): String = userDetailsProvider.getBusinessCountryCode() ?: LocaleUtils.getLocaleCountryCode()

    fun getCountryNameInEnglish(): String = Locale("", getCountry()).getDisplayCountry(englishLocale)

    fun getLanguage(): String {
        val languageCode = LocaleUtils.getLocaleLanguageCode()
        val availableLanguage = availableLanguagesForCountries[getCountry()]

        return when {
            availableLanguage?.contains(languageCode) == true -> {
                languageCode
            }
            else -> {
                // Falls back to the country's first listed language, so "BE" with device "de"
                // gives "nl". For a country not in the table, the device language is kept.
                availableLanguage?.get(0) ?: languageCode
            }
        }
    }

    fun getLanguageNameInEnglish(): String = Locale(getLanguage()).getDisplayLanguage(englishLocale)

    // Example: "nl-BE"; the lower-case variant below turns this into "nl-be".
    fun getLocale(): String = "${getLanguage()}-${getCountry()}"

    fun getLocaleLowerCase(): String = getLocale().lowercase(Locale.getDefault())
}
