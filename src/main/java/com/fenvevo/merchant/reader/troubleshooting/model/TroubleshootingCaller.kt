package com.fenvevo.merchant.reader.troubleshooting.model

/**
 * Enum for which caller is using the troubleshooting navigation
 */
enum class TroubleshootingCaller {
    /**
     * Travels inside Serializable TroubleshootingData, and enums serialize by name, so renaming a
     * constant changes the data.
     */
    SETUP,
    CHECKOUT,
    CARD_READER_PAGE,
    ONBOARDING,
}
