package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventGetTransactionStatus;

/**
 * Asks the status of the transaction of the given client transaction id (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionGetTransactionStatus extends rpcAction {
    public rpcActionGetTransactionStatus(String clientTransactionId) {
        super(rpcProtocol.TARGET_TRANSACTIONS, rpcProtocol.METHOD_GET_TRANSACTION_STATUS);
        put(rpcProtocol.ATTR_TRANSACTION_CLIENT_TRANSACTION_ID, clientTransactionId);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventGetTransactionStatus();
    }
}
