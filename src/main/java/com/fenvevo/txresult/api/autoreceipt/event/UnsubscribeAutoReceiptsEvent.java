/*
 * Event that carries one transaction code, set in the constructor and read back through
 * getTransactionCode.
 */
package com.fenvevo.txresult.api.autoreceipt.event;

public class UnsubscribeAutoReceiptsEvent {
    private String mTransactionCode;

    public UnsubscribeAutoReceiptsEvent(String transactionCode) {
        mTransactionCode = transactionCode;
    }

    public String getTransactionCode() {
        return mTransactionCode;
    }
}
