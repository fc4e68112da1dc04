/*
 * Maps a merchant country code to that country's privacy policy page, and falls back to a default
 * page for any code not listed.
 */
package com.fenvevo.merchant.reader.autoreceipt

object PrivacyPolicyUrlResolver {

    /**
     * Returned for every code absent from urlsMap; "US" maps to this same page explicitly.
     */
    private const val defaultPrivacyPolicyUrl = "https://cardpay.example/privacy-plain/"

    /**
     * Keys are uppercase two-letter codes matched exactly, so "de" or "DE " get the default; Great
     * Britain is keyed "GB" here, and its page is on a uk host.
     */
    private val urlsMap = mapOf(
        "AT" to "https://at.cardpay.example/privacy-plain/",
        "BE" to "https://be.cardpay.example/privacy-plain/",
        "BG" to "https://bg.cardpay.example/privacy-plain/",
        "BR" to "https://br.cardpay.example/privacidade/",
        "CL" to "https://cl.cardpay.example/aviso-de-privacidad/",
        "CH" to "https://ch.cardpay.example/privacy-plain/",
        "CY" to "https://cy.cardpay.example/privacy-plain/",
        "CZ" to "https://cz.cardpay.example/privacy-plain/",
        "DE" to "https://de.cardpay.example/privacy-plain/",
        "DK" to "https://dk.cardpay.example/fortrolighedspolitik/",
        "EE" to "https://ee.cardpay.example/privaatsus/",
        "ES" to "https://es.cardpay.example/aviso-de-privacidad/",
        "FI" to "https://fi.cardpay.example/privacy-plain/",
        "FR" to "https://fr.cardpay.example/privacy-plain/",
        "GB" to "https://uk.cardpay.example/privacy-plain/",
        "GR" to "https://gr.cardpay.example/privacy-plain/",
        "HR" to "https://hr.cardpay.example/privatnost/",
        "HU" to "https://hu.cardpay.example/privacy-plain/",
        "IE" to "https://ie.cardpay.example/privacy-plain/",
        "IT" to "https://it.cardpay.example/privacy-plain/",
        "LT" to "https://lt.cardpay.example/privacy-plain/",
        "LU" to "https://lu.cardpay.example/privacy-plain/",
        "LV" to "https://lv.cardpay.example/privacy-plain/",
        "MT" to "https://mt.cardpay.example/privacy-plain/",
        "NL" to "https://nl.cardpay.example/privacy-plain/",
        "NO" to "https://no.cardpay.example/privacy-plain/",
        "PL" to "https://pl.cardpay.example/privacy-plain/",
        "PT" to "https://pt.cardpay.example/privacy-plain/",
        "RO" to "https://ro.cardpay.example/confidentialitate/",
        "SE" to "https://se.cardpay.example/privacy-plain/",
        "SI" to "https://si.cardpay.example/privacy-plain/",
        "SK" to "https://sk.cardpay.example/privacy-plain/",
        "US" to "https://cardpay.example/privacy-plain/"
    )

    /**
     * Example: "BR" returns the br page, while "JP" is not a key and so returns
     * defaultPrivacyPolicyUrl; JvmStatic lets Java call this as a static method.
     */
    @JvmStatic
    fun resolvePrivacyPolicyUrl(merchantCountryCode: String) =
        urlsMap[merchantCountryCode] ?: defaultPrivacyPolicyUrl
}
