package com.fenvevo.merchant.Network.rpcActions.emv;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcActions.rpcAction;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import org.json.JSONObject;

/**
 * The cardholder's signature for the transaction (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionSendSignature extends rpcAction {
    public rpcActionSendSignature(String transactionId, JSONObject signature) {
        super(rpcProtocol.TARGET_PAYMENT, "signature");
        put(rpcProtocol.ATTR_TX_ID, transactionId);
        put("signature", signature);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }
}
