/*
 * Routes receipt printing, caching and PDF sharing to ReceiptPrintingHelperApi, choosing history
 * or success-transaction calls by isHistoryReceiptMode and mirroring state to an optional
 * ReceiptUI. Each print path first calls setPrintingInProgress, which stores the flag and updates
 * the UI; abortPrinting reads that flag before clearing the cache. A downloaded PDF is kept in
 * receiptFile, so later shares skip the download. After detachUI, UI updates are skipped through
 * safe calls while API calls still run.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import android.app.Activity
import android.content.Context
import com.fenvevo.analyticskit.Analytics
import com.fenvevo.base.analytics.util.trackEvent
import com.fenvevo.merchant.reader.print.analytics.ManualPrintAnalyticsEvent
import com.fenvevo.print.contract.ReceiptPrintingHelperApi
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener
import java.io.File
import unnamed.CommonUtils2
import unnamed.runSuspend

/**
 * receiptUI is a var so detachUI can null it.
 */
class ReceiptPresenterPrintingHelper(
    private var receiptUI: ReceiptUI?,
    private val analytics: Analytics,
    private val receiptPrintingHelperApi: ReceiptPrintingHelperApi,
    private val isHistoryReceiptMode: Boolean,
    private val transactionReceiptUrls: Map<String, String>?,
    private val transactionCode: String?,
    private val saleId: String?,
) : ReceiptPresenterPrintingHelperAPI {

    /**
     * Set true by every print path and stays true until setPrintingInProgress is called with
     * false.
     */
    private var isPrintingInProgress = false
    /**
     * Never reset here, so once a download succeeds every later shareReceipt reuses this file.
     */
    private var receiptFile: File? = null

    override fun autoPrintReceipt(activity: Activity) {
        // With auto printing off, the receipt is cached instead of printed.
        if (isAutoPrintingEnabled()) {
            setPrintingInProgress(isPrintingInProgress = true, isPrintingSuccessful = false)
            receiptPrintingHelperApi.printReceiptForTxSuccess(
                activity,
                transactionReceiptUrls ?: emptyMap(),
            )
        } else {
            cacheReceipt(activity)
        }
    }

    override fun cacheReceipt(activity: Activity) {
        if (isHistoryReceiptMode) {
            // A null transactionCode is passed as an empty string, and a null URL map as an empty
            // map in the success branches.
            receiptPrintingHelperApi.cacheReceiptImageForTxHistory(activity, transactionCode ?: "", saleId)
        } else {
            receiptPrintingHelperApi.cacheReceiptImageForTxSuccess(activity, transactionReceiptUrls ?: emptyMap())
        }
    }

    override fun cacheReceiptForTxFailed(activity: Activity, txCode: String) {
        receiptPrintingHelperApi.cacheReceiptImageForTxFailed(activity, txCode)
    }

    override fun detachUI() {
        receiptUI = null
    }

    override fun isAutoPrintingEnabled(): Boolean {
        return receiptPrintingHelperApi.isAutoPrintingEnabled()
    }

    override fun isReceiptPrintingEnabled(): Boolean {
        // Needs something to print and a printer that is both enabled and configured; e.g. success
        // mode with null URLs yields false whatever the printer state.
        return (isHistoryReceiptMode || transactionReceiptUrls != null) &&
            receiptPrintingHelperApi.isPrintingFeatureEnabled() &&
            receiptPrintingHelperApi.isReceiptPrintingConfigured()
    }

    override fun printReceipt(activity: Activity) {
        // Marked in progress before the print call, so abortPrinting will not clear the cache
        // during the print.
        setPrintingInProgress(isPrintingInProgress = true, isPrintingSuccessful = false)
        trackManualPrintingEvent()

        if (isHistoryReceiptMode) {
            receiptPrintingHelperApi.printReceiptForTxHistory(activity, transactionCode ?: "", saleId)
        } else {
            receiptPrintingHelperApi.printReceiptForTxSuccess(activity, transactionReceiptUrls ?: emptyMap())
        }
    }

    override fun printWithFiscalPrinter(activity: Activity, transactionCode: String?, receiptType: FiscalPrinterReceiptType) {
        // Unlike printReceipt, this path also forces the printing UI on and records no
        // manual-print analytics event.
        receiptUI?.setPrintingUI(isPrintingEnabled = true)
        setPrintingInProgress(isPrintingInProgress = true, isPrintingSuccessful = false)

        receiptPrintingHelperApi.printWithFiscalPrinter(activity, transactionCode, saleId, receiptType)
    }

    override fun setPrintingInProgress(isPrintingInProgress: Boolean, isPrintingSuccessful: Boolean) {
        this.isPrintingInProgress = isPrintingInProgress
        receiptUI?.setPrintingInProgress(isPrintingInProgress, isPrintingSuccessful)
    }

    override fun setupPrinting() {
        if (isReceiptPrintingEnabled()) {
            receiptUI?.setPrintingUI(isPrintingEnabled = true)
        } else {
            receiptUI?.setPrintingUI(isPrintingEnabled = false)
        }
    }

    override fun shareReceipt() {
        if (receiptFile != null) {
            // The non-null check just above makes the !! assertion hold here.
            receiptUI?.displayShareSheet(receiptFile!!)
        } else {
            receiptUI?.setProgressDialog(isInProgress = true)

            // Both outcomes close the progress dialog opened above; only success stores the file
            // for reuse.
            val receiptDownloadListener: ReceiptDownloaderListener = object : ReceiptDownloaderListener {
                override fun onComplete(receipt: File) {
                    receiptFile = receipt
                    receiptUI?.setProgressDialog(isInProgress = false)
                    receiptUI?.displayShareSheet(receipt)
                }

                override fun onError(exception: Exception) {
                    receiptUI?.setProgressDialog(isInProgress = false)
                    receiptUI?.showReceiptPDFDownloadError()
                    CommonUtils2.logError("Error while downloading the receipt: $exception")
                }
            }

            // History mode identifies the receipt by code and sale id, success mode by code and
            // receipt URLs.
            if (isHistoryReceiptMode) {
                receiptPrintingHelperApi.downloadReceiptAsPdfForTxHistory(transactionCode ?: "", saleId, receiptDownloadListener)
            } else {
                receiptPrintingHelperApi.downloadReceiptAsPdfForTxSuccess(transactionCode ?: "", transactionReceiptUrls ?: emptyMap(), receiptDownloadListener)
            }
        }
    }

    override fun trackManualPrintingEvent() {
        analytics.trackEvent(ManualPrintAnalyticsEvent)
    }

    override fun abortPrinting(context: Context) {
        // Skipped while a print is in progress, so a running print keeps its cached receipt.
        if (!isPrintingInProgress) {
            receiptPrintingHelperApi.clearCache(context)
        }
    }

    override fun isSoloPrinterConnected(): Boolean {
        // Blocks the caller until the suspending check completes
        return runSuspend { receiptPrintingHelperApi.isSoloPrinterConnected() }
    }

    override fun isSoloPrinterConfiguredPrinter(): Boolean {
        return receiptPrintingHelperApi.isSoloPrinterConfiguredPrinter()
    }

    override fun printWithSoloPrinter(transactionCode: String) {
        // Marks printing in progress like the other print paths, but tracks no analytics event.
        setPrintingInProgress(isPrintingInProgress = true, isPrintingSuccessful = false)
        receiptPrintingHelperApi.printWithSoloPrinter(transactionCode)
    }

    override fun showReceiptUiForSoloPrinter() {
        receiptUI?.setPrintingUI(isPrintingEnabled = true)
    }
}
