/*
 * Payment event carrying an Adyen response and an optional signature JSON, with the RPC event
 * handler passed to the PaymentEvent base.
 */
package com.fenvevo.merchant.events;

import androidx.annotation.Nullable;

import com.fenvevo.adyen.AdyenResponse;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;

import org.json.JSONObject;

public class SendAdyenResponseEvent extends PaymentEvent {
    private final AdyenResponse mAdyenResponse;
    private final JSONObject mSignature;

    public SendAdyenResponseEvent(final AdyenResponse response, @Nullable final JSONObject signature, final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        super(eventHandler);
        mAdyenResponse = response;
        // The signature may be null, so readers of getSignature must handle that.
        mSignature = signature;
    }

    public AdyenResponse getAdyenResponse() {
        return mAdyenResponse;
    }

    public JSONObject getSignature() {
        return mSignature;
    }
}
