/*
 * Receipt screens; each value drops the _SCREEN suffix and writes autoreceipt as one word.
 */
package com.fenvevo.merchant.reader.receipt

internal enum class ReceiptScreen(val value: String) {
    SEND_RECEIPT_SCREEN("send_receipt"),
    SEND_RECEIPT_TO_MOBILE_SCREEN("send_receipt_to_mobile"),
    AUTO_RECEIPT_SETTINGS_SCREEN("autoreceipt_settings")
}
