/*
 * Turns the reader's payment result in the event into call parameters: status, message, error
 * code, extra data and an optional signature. The reply is the EMV response event.
 */
package com.fenvevo.merchant.Network.rpcActions.emv;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.adyen.AdyenResponse;
import com.fenvevo.merchant.events.SendAdyenResponseEvent;
import org.json.JSONObject;

/**
 * The Adyen (Miura) reader's payment result, with the signature when there is one (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionSendAdyenResponse extends rpcAction {
    /**
     * The event and its response must be non-null, since both are dereferenced.
     */
    public rpcActionSendAdyenResponse(SendAdyenResponseEvent event) {
        super(rpcProtocol.TARGET_PAYMENT, "adyen_response");
        AdyenResponse response = event.getAdyenResponse();
        // Null values here are sent as JSON null.
        put("status", response.getStatus());
        put("message", response.getMessage());
        put("error_code", response.getErrorCode());
        // The extra-data map becomes a nested JSON object, or JSON null when absent.
        put("additional_data", response.getAdditionalData() != null ? new JSONObject(response.getAdditionalData()) : null);
        // With no signature, the key is left out.
        if (event.getSignature() != null) {
            put("signature", event.getSignature());
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }
}
