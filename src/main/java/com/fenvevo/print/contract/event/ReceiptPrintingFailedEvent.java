/*
 * Event reporting a failed receipt print. It carries the printer type string and a FailureReason,
 * both set in the constructor, and getPrinterType() returns the stored type.
 */
package com.fenvevo.print.contract.event;

import com.fenvevo.print.contract.model.FailureReason;

public class ReceiptPrintingFailedEvent extends ReceiptPrintingEvent {
    private final FailureReason mReason;

    public ReceiptPrintingFailedEvent(String str, FailureReason failureReason) {
        this.mReason = failureReason;
        this.mPrinterType = str;
    }

    public FailureReason getReason() {
        return this.mReason;
    }

    @Override // com.fenvevo.print.contract.event.ReceiptPrintingEvent
    public String getPrinterType() {
        return this.mPrinterType;
    }
}
