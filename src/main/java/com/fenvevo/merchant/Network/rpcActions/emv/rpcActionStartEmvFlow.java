/*
 * Starts the card exchange for a checkout. It sends the checkout id, the reader's Base64 answer to
 * entering protected mode, and the reader's serial number and firmware version. The server's reply
 * comes back as the EMV response event.
 */
package com.fenvevo.merchant.Network.rpcActions.emv;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ReaderResponse;

/**
 * Starts the EMV exchange of the checkout with the reader's answer to entering protected mode (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionStartEmvFlow extends rpcAction {
    /**
     * All three arguments are dereferenced, so none may be null.
     */
    public rpcActionStartEmvFlow(CheckoutResponseData checkoutData, ReaderResponse readerResponse,
                                 CardReaderDeviceInfo deviceInfo) {
        super(rpcProtocol.TARGET_PAYMENT, "start_emv");
        // This id ties the exchange to the checkout that the server created earlier.
        put(rpcProtocol.ATTR_TRANSACTION_CHECKOUT_ID, checkoutData.getId());
        put("reader_response", readerResponse.getBase64String());
        // These two device fields come from the reader's device information. A null value is sent
        // as JSON null.
        put("serial_number", deviceInfo.getSerialNumber());
        put("firmware_version", deviceInfo.getFirmwareVersionString());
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
