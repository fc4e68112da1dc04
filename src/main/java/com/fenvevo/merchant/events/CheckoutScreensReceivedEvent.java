package com.fenvevo.merchant.events;


/**
 * The server sent checkout screens to show (the reply's result text) (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class CheckoutScreensReceivedEvent {
    private final String mResult;

    public CheckoutScreensReceivedEvent(final String result) {
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
