/*
 * Event whose getPrinterType() ignores mPrinterType and returns a fixed empty string.
 */
package com.fenvevo.print.contract.event;

public class ReceiptImageDownloadFailedEvent extends ReceiptPrintingEvent {
    @Override // com.fenvevo.print.contract.event.ReceiptPrintingEvent
    public String getPrinterType() {
        return "";
    }
}
