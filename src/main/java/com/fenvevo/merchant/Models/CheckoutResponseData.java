package com.fenvevo.merchant.Models;

import org.json.JSONObject;

/**
 * What the checkout call answers for the payment that follows (the legacy SDK's class is missing): the
 * checkout's id on the gateway and the public key the card details are encrypted with.
 */
public class CheckoutResponseData {
    private final String mId;
    private final String mPublicKey;

    public CheckoutResponseData(JSONObject result) {
        mId = result.optString("id", null);
        mPublicKey = result.optString("public_key", null);
    }

    public String getId() {
        return mId;
    }

    public String getPublicKey() {
        return mPublicKey;
    }

    @Override
    public String toString() {
        return "CheckoutResponseData{mId='" + mId + "'}";
    }
}
