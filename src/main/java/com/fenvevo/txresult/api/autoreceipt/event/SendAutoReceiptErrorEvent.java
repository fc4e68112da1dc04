/*
 * Event carrying one code string, set at construction and read through getCode.
 */
package com.fenvevo.txresult.api.autoreceipt.event;

public class SendAutoReceiptErrorEvent {

    private String mCode;

    public SendAutoReceiptErrorEvent(String code) {
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
