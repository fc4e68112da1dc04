/*
 * Declares what a receipt screen renders: a share sheet for a receipt file, printing availability
 * and progress, a progress dialog, send-button state, contact details and confirmation, and
 * download, request and printing errors. ReceiptPresenterPrintingHelper drives the printing,
 * progress and share parts.
 */
package com.fenvevo.merchant.reader.presenter.receipt

import com.fenvevo.print.contract.event.ReceiptPrintingFailedEvent
import java.io.File

interface ReceiptUI {
    fun displayShareSheet(receiptFile: File)

    fun finishAfterSuccess()

    fun setEmail(email: String)

    fun setPhoneNumber(phoneNumber: String)

    fun setPrintingInProgress(isInProgress: Boolean, isPrintingSuccessful: Boolean)

    fun setPrintingUI(isPrintingEnabled: Boolean)

    fun setProgressDialog(isInProgress: Boolean)

    fun setSendButtonState(isEnabled: Boolean)

    fun showPhoneNumberConfirmationDialog(phoneNumber: String, countryCode: String, countryName: String)

    fun showReceiptPDFDownloadError()

    fun showReceiptImageDownloadError()

    fun showRequestError()

    fun showReceiptPrintingError(event: ReceiptPrintingFailedEvent)
}
