/*
 * Declares the printing, caching and sharing operations a receipt presenter delegates to, as
 * implemented by ReceiptPresenterPrintingHelper. Implementations pick history or
 * success-transaction behaviour themselves; setPrintingInProgress records the flag that
 * abortPrinting consults, and detachUI stops UI updates while the other operations stay callable.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType

interface ReceiptPresenterPrintingHelperAPI {
    fun autoPrintReceipt(activity: Activity)
    fun cacheReceipt(activity: Activity)
    fun cacheReceiptForTxFailed(activity: Activity, txCode: String)
    fun detachUI()
    fun isAutoPrintingEnabled(): Boolean
    fun isReceiptPrintingEnabled(): Boolean
    fun printReceipt(activity: Activity)
    fun printWithFiscalPrinter(activity: Activity, transactionCode: String?, receiptType: FiscalPrinterReceiptType)
    fun setPrintingInProgress(isPrintingInProgress: Boolean, isPrintingSuccessful: Boolean)
    fun setupPrinting()
    fun shareReceipt()
    fun trackManualPrintingEvent()
    fun abortPrinting(context: Context)
    fun isSoloPrinterConnected(): Boolean
    fun isSoloPrinterConfiguredPrinter(): Boolean
    fun printWithSoloPrinter(transactionCode: String)
    fun showReceiptUiForSoloPrinter()
}
