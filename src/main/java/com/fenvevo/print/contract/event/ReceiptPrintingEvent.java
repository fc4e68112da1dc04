/*
 * Base receipt-printing event; subclasses decide what getPrinterType() reports.
 */
package com.fenvevo.print.contract.event;

public abstract class ReceiptPrintingEvent {
    public String mPrinterType;

    public abstract String getPrinterType();
}
