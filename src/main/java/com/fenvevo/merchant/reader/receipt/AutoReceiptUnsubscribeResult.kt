/*
 * Outcomes of an auto-receipt unsubscribe, each paired with its lowercase string value.
 */
package com.fenvevo.merchant.reader.receipt

internal enum class AutoReceiptUnsubscribeResult(val value: String) {
    SUCCESS("success"),
    FAIL("fail"),
    CANCEL("cancel")
}
