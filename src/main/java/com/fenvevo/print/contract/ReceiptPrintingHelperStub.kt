/*
 * Fills the receipt-printing contract with inert behaviour: every Boolean query answers false,
 * every action method returns Unit and touches nothing, and both PDF downloads fail at once. The
 * no-argument injectable constructor lets the dependency graph create it without setup. The
 * downloads call onError synchronously on the caller's thread before returning, so listeners must
 * be ready for the callback during the call itself, and onComplete is never invoked.
 */
package com.fenvevo.print.contract

import android.content.Context
import com.fenvevo.print.contract.model.FiscalPrinterReceiptType
import com.fenvevo.print.contract.model.ReceiptDownloaderListener
import javax.inject.Inject

class ReceiptPrintingHelperStub @Inject constructor() : ReceiptPrintingHelperApi {
    override fun cacheReceiptImageForTxSuccess(context: Context, receiptUrls: Map<String, String>) =
        stubWithoutReturn()

    override fun cacheReceiptImageForTxHistory(context: Context, transactionCode: String, saleId: String?) =
        stubWithoutReturn()

    override fun cacheReceiptImageForTxFailed(context: Context, transactionCode: String) =
        stubWithoutReturn()

    override fun printReceiptForTxSuccess(context: Context, receiptUrls: Map<String, String>) =
        stubWithoutReturn()

    override fun printReceiptForTxHistory(context: Context, transactionCode: String, saleId: String?) =
        stubWithoutReturn()

    override fun downloadReceiptAsPdfForTxHistory(
        transactionCode: String,
        saleId: String?,
        listener: ReceiptDownloaderListener
    ) = stubAndCallListener(listener)

    override fun downloadReceiptAsPdfForTxSuccess(
        transactionCode: String,
        receiptUrls: Map<String, String>,
        listener: ReceiptDownloaderListener
    ) = stubAndCallListener(listener)

    override fun isCashDrawerEnabled(): Boolean = stubFalse()

    override fun isPrinterSelected(): Boolean = stubFalse()

    override fun shouldShowFiscalPrinterNotConnectedDialog(): Boolean = stubFalse()

    override fun isReceiptPrintingConfigured(): Boolean = stubFalse()

    override fun isPrintingEnabled(): Boolean = stubFalse()

    /**
     * Returns false immediately without suspending.
     */
    override suspend fun isSoloPrinterConnected(): Boolean = stubFalse()
    override fun isSoloPrinterConfiguredPrinter(): Boolean = stubFalse()
    override fun isPrintingFeatureEnabled(): Boolean = stubFalse()

    override fun isAutoPrintingEnabled(): Boolean = stubFalse()

    override fun isFiscalPrinterInstalled(): Boolean = stubFalse()

    override fun openCashDrawer(context: Context) = stubWithoutReturn()

    override fun printWithFiscalPrinter(
        context: Context?,
        transactionCode: String?,
        saleIdentifier: String?,
        receiptType: FiscalPrinterReceiptType
    ) = stubWithoutReturn()

    override fun printWithSoloPrinter(transactionId: String) = stubWithoutReturn()

    override fun clearCache(context: Context) = stubWithoutReturn()

    /**
     * Identity helper that every stub goes through; it hands back the given value unchanged.
     */
    private fun <T> stub(returnedValue: T): T = returnedValue

    private fun stubWithoutReturn() = stub(Unit)

    private fun stubFalse(): Boolean = stub(false)

    /**
     * Used by both PDF download methods; the error message is fixed and does not depend on the
     * transaction code, sale id or receipt URLs.
     */
    private fun stubAndCallListener(listener: ReceiptDownloaderListener) {
        stubWithoutReturn()
        listener.onError(IllegalStateException("Printing not supported!"))
    }
}
