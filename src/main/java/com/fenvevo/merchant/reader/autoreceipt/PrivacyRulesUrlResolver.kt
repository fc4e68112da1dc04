/*
 * Maps a merchant country code to the automatic-receipts rules page, and defaults to the en-gb
 * page for codes not listed.
 */
package com.fenvevo.merchant.reader.autoreceipt

object PrivacyRulesUrlResolver {

    private const val defaultRuleUrl = "https://www.cardpay.example/en-gb/automatic-receipts-rules/"

    /**
     * The United Kingdom is keyed "UK" here, not "GB", so a "GB" code reaches the same en-gb page
     * only through the default.
     */
    private val urlsMap = mapOf(
        "CL" to "https://www.cardpay.example/es-cl/reglas-recibos-automaticos/",
        "FR" to "https://www.cardpay.example/fr-fr/regles-recus-automatiques/",
        "IE" to "https://www.cardpay.example/en-ie/automatic-receipts-rules/",
        "IT" to "https://www.cardpay.example/it-it/regole-ricevute-automatiche/",
        "ES" to "https://www.cardpay.example/es-es/reglas-recibos-automaticos/",
        "UK" to "https://www.cardpay.example/en-gb/automatic-receipts-rules/",
    )

    @JvmStatic
    fun resolvePrivacyRulesUrl(merchantCountryCode: String) =
        urlsMap[merchantCountryCode] ?: defaultRuleUrl
}
