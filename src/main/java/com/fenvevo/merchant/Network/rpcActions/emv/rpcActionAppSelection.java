/*
 * Sends the cardholder's chosen card application for the payment. The transaction id goes first,
 * then every reader parameter as its own key.
 */
package com.fenvevo.merchant.Network.rpcActions.emv;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import java.util.Map;

/**
 * The card application the cardholder chose (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionAppSelection extends rpcAction {
    public rpcActionAppSelection(String transactionId, Map<String, Object> readerParams) {
        super(rpcProtocol.TARGET_PAYMENT, "app_selection");
        put(rpcProtocol.ATTR_TX_ID, transactionId);
        // A null map sends only the transaction id.
        if (readerParams != null) {
            for (Map.Entry<String, Object> entry : readerParams.entrySet()) {
                // Keys are written in map order. A reader parameter with the transaction id's key
                // replaces it, and null values become JSON null.
                put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }
}
