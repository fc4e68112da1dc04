/*
 * Auto-receipt toggle states, each paired with its lowercase name in value.
 */
package com.fenvevo.merchant.reader.receipt

internal enum class AutoReceiptToggleState(val value: String) {
    ON("on"),
    OFF("off"),
    NONE("none")
}
