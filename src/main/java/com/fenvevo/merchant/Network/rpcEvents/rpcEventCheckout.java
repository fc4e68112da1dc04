package com.fenvevo.merchant.Network.rpcEvents;

import com.fenvevo.merchant.Models.CheckoutResponseData;

import org.json.JSONObject;

/**
 * The reply to a checkout call (the legacy SDK's class is missing): the transaction's state and the
 * checkout's data (its id and the public key the card details are encrypted with).
 */
public class rpcEventCheckout extends rpcEventTransactionInfo {
    private CheckoutResponseData mCheckoutResponseData;

    @Override
    protected void parseResult(JSONObject result) {
        super.parseResult(result);
        mCheckoutResponseData = new CheckoutResponseData(result);
    }

    public CheckoutResponseData getCheckoutResponseData() {
        return mCheckoutResponseData;
    }
}
