/*
 * Sends the reader's answers back to the payment server, either as a list of Base64 answers or as
 * one processing result. Both forms use the same method name and reply event.
 */
package com.fenvevo.merchant.Network.rpcActions.emv;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.readerlib.model.ReaderResponse;
import java.util.List;

/**
 * The reader's answers to the gateway's last messages (or only the processing result) (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionReaderResponses extends rpcAction {
    public rpcActionReaderResponses(String transactionId, List<ReaderResponse> readerResponses) {
        super(rpcProtocol.TARGET_PAYMENT, "reader_responses");
        put(rpcProtocol.ATTR_TX_ID, transactionId);
        // A null list still sends the key, as an empty array, because the helper checks for null.
        put("reader_responses", responsesToJson(readerResponses));
    }

    public rpcActionReaderResponses(String transactionId, Integer processingResult) {
        super(rpcProtocol.TARGET_PAYMENT, "reader_responses");
        put(rpcProtocol.ATTR_TX_ID, transactionId);
        // A null result is sent as JSON null rather than left out.
        put("processing_result", processingResult);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }

    /**
     * Turns each answer into its Base64 string, keeping list order. A null element would throw
     * when dereferenced.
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
