package com.fenvevo.merchant.reader.models

/**
 * Whether a merchant's payment feature (reader payments, ...) is switched on; the server receives
 * it by constant name. UNAVAILABLE: the account does not offer the feature (the details omit it).
 */
enum class FeatureSetting {
    ON,
    OFF,
    UNAVAILABLE;

    /** Only a feature the account offers can be switched on or off. */
    fun isChangeAllowed(): Boolean = this != UNAVAILABLE
}
