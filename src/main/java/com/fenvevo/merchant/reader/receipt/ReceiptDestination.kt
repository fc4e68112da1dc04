/*
 * Receipt delivery targets; the value for MOBILE_EMAIL joins both names with an ampersand.
 */
package com.fenvevo.merchant.reader.receipt

internal enum class ReceiptDestination(val value: String) {
    MOBILE("mobile"),
    EMAIL("email"),
    MOBILE_EMAIL("mobile&email"),
    NONE("none")
}
