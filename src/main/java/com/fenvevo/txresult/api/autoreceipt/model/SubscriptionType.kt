/*
 * Enumerates the two subscription channels, EMAIL and SMS, each built from a matching string.
 */
package com.fenvevo.txresult.api.autoreceipt.model

enum class SubscriptionType(type: String) {
    EMAIL("EMAIL"),
    SMS("SMS")
}
