/*
 * Event holding one boolean set at construction, so an instance of this type may still report
 * false.
 */
package com.fenvevo.txresult.api.autoreceipt.event;

public class UnsubscribeAutoReceiptsSuccessEvent {
    private boolean mIsSuccessful;

    public UnsubscribeAutoReceiptsSuccessEvent(boolean isSuccessful) {
        mIsSuccessful = isSuccessful;
    }

    public boolean isSuccessful() {
        return mIsSuccessful;
    }
}
