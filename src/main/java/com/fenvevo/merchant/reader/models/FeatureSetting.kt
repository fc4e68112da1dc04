package com.fenvevo.merchant.reader.models

/**
 * Whether a merchant's payment feature (reader payments, ...) is switched on; the server receives
 * it by constant name.
 */
enum class FeatureSetting {
    ON,
    OFF,
}
