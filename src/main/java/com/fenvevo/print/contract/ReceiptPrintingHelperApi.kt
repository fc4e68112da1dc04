/*
 * Defines the receipt-printing contract the rest of the app calls: caching receipt images and
 * printing for successful, historical or failed transactions, fetching receipts as PDF through a
 * listener, querying printer and cash-drawer capabilities, and driving fiscal and solo printers.
 * PDF results reach callers only through ReceiptDownloaderListener, never as a return value.
 */
package com.fenvevo.print.contract

import android.content.Context
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener

interface ReceiptPrintingHelperApi {
    fun cacheReceiptImageForTxSuccess(context: Context, receiptUrls: Map<String, String>)
    fun cacheReceiptImageForTxHistory(context: Context, transactionCode: String, saleId: String?)
    fun cacheReceiptImageForTxFailed(context: Context, transactionCode: String)
    fun printReceiptForTxSuccess(context: Context, receiptUrls: Map<String, String>)
    fun printReceiptForTxHistory(context: Context, transactionCode: String, saleId: String?)
    /**
     * The result arrives by callback, either onComplete with the file or onError with the
     * exception; saleId may be null.
     */
    fun downloadReceiptAsPdfForTxHistory(
        transactionCode: String,
        saleId: String?,
        listener: ReceiptDownloaderListener
    )

    fun downloadReceiptAsPdfForTxSuccess(
        transactionCode: String,
        receiptUrls: Map<String, String>,
        listener: ReceiptDownloaderListener
    )

    fun isCashDrawerEnabled(): Boolean
    fun isPrinterSelected(): Boolean
    fun shouldShowFiscalPrinterNotConnectedDialog(): Boolean
    fun isReceiptPrintingConfigured(): Boolean
    fun isFiscalPrinterInstalled(): Boolean
    fun isPrintingEnabled(): Boolean
    fun isAutoPrintingEnabled(): Boolean
    /**
     * This method is suspending, unlike the other capability checks, so it must be called from a
     * coroutine.
     */
    suspend fun isSoloPrinterConnected(): Boolean
    fun isSoloPrinterConfiguredPrinter(): Boolean
    fun isPrintingFeatureEnabled(): Boolean
    fun openCashDrawer(context: Context)
    /**
     * saleIdentifier defaults to null, and implementations inherit that default because Kotlin
     * overrides cannot declare their own.
     */
    fun printWithFiscalPrinter(
        context: Context?,
        transactionCode: String?,
        saleIdentifier: String? = null,
        receiptType: FiscalPrinterReceiptType,
    )
    fun printWithSoloPrinter(transactionId: String)
    fun clearCache(context: Context)
}
