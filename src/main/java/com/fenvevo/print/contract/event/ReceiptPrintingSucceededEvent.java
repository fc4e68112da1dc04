/*
 * Event reporting a successful receipt print, carrying the printer type passed to its constructor.
 */
package com.fenvevo.print.contract.event;

public class ReceiptPrintingSucceededEvent extends ReceiptPrintingEvent {
    public ReceiptPrintingSucceededEvent(String str) {
        this.mPrinterType = str;
    }

    @Override // com.fenvevo.print.contract.event.ReceiptPrintingEvent
    public String getPrinterType() {
        return this.mPrinterType;
    }
}
