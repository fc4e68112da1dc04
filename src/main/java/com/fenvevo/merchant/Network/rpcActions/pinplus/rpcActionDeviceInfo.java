/*
 * Sends the PIN+ reader's device information for a checkout: the checkout id and the reader's
 * Base64 answer. It goes to the reader target, not the payment one, yet its reply still becomes
 * the EMV response event.
 */
package com.fenvevo.merchant.Network.rpcActions.pinplus;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.readerlib.model.ReaderResponse;

/**
 * The PIN+ reader's device information for the checkout, before protected mode (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionDeviceInfo extends rpcAction {
    /**
     * Both arguments are dereferenced, so neither may be null.
     */
    public rpcActionDeviceInfo(CheckoutResponseData checkoutData, ReaderResponse readerResponse) {
        super(rpcProtocol.TARGET_READER, "device_info");
        put(rpcProtocol.ATTR_TRANSACTION_CHECKOUT_ID, checkoutData.getId());
        // Only the Base64 form of the reader's answer is sent.
        put("reader_response", readerResponse.getBase64String());
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }

    static org.json.JSONArray responsesToJson(java.util.List<ReaderResponse> responses) {
        org.json.JSONArray array = new org.json.JSONArray();
        if (responses != null) {
            for (ReaderResponse response : responses) {
                array.put(response.getBase64String());
            }
        }
        return array;
    }
}
