package com.fenvevo.merchant.reader.models

/**
 * Whether a merchant's payment feature (reader payments, ...) is switched on; the server receives
 * it by constant name. A feature the account's details don't name is UNAVAILABLE: it is off and
 * the merchant can't switch it.
 */
enum class FeatureSetting {
    ON,
    OFF,
    UNAVAILABLE;

    fun isEnabled(): Boolean = this == ON

    /** The settings screen shows a toggle only for a feature the merchant may switch (ON or OFF). */
    fun isChangeAllowed(): Boolean = this != UNAVAILABLE
}
