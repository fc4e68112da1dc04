/*
 * Event that carries only a transaction code, fixed at construction and read through its getter.
 */
package com.fenvevo.txresult.api.autoreceipt.event;

public class CheckAutoReceiptEvent {
    private String mTransactionCode;

    public CheckAutoReceiptEvent(String transactionCode) {
        mTransactionCode = transactionCode;
    }

    public String getTransactionCode() {
        return mTransactionCode;
    }
}
