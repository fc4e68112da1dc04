/*
 * Cancels a payment. It sends the reason as a lower-case name and, when given, the reader's
 * answers as Base64 strings. The server's reply comes back as the EMV response event.
 */
package com.fenvevo.merchant.Network.rpcActions.emv;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.helpers.EmvCancelReason;
import com.fenvevo.readerlib.model.ReaderResponse;
import java.util.List;

/**
 * Cancels the payment, saying why, with the reader's last answers (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionCancelPayment extends rpcAction {
    public rpcActionCancelPayment(String transactionId, EmvCancelReason reason, List<ReaderResponse> readerResponses) {
        super(rpcProtocol.TARGET_PAYMENT, "cancel");
        put(rpcProtocol.ATTR_TX_ID, transactionId);
        // A constant FOO_BAR goes out as "foo_bar". A null reason is sent as JSON null.
        put("reason", reason != null ? reason.name().toLowerCase(java.util.Locale.US) : null);
        // A null list leaves out the key, while an empty list sends [].
        if (readerResponses != null) {
            put("reader_responses", responsesToJson(readerResponses));
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }

    /**
     * Keeps list order, one Base64 string per response. The list's elements must not be null.
     */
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
