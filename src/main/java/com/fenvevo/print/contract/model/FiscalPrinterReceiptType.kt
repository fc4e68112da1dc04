/*
 * Kinds of fiscal receipt: sale or refund, each as a first print or a reprint.
 */
package com.fenvevo.print.contract.model

enum class FiscalPrinterReceiptType {
    SALE,
    REFUND,
    REPRINT_SALE,
    REPRINT_REFUND
}
