package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventTransactionInfo;

/**
 * Confirms the checkout of the given transaction with the status the app saw (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionConfirmCheckout extends rpcAction {
    public rpcActionConfirmCheckout(int transactionId, String status) {
        super(rpcProtocol.TARGET_PAYMENT, "confirm_checkout");
        put(rpcProtocol.ATTR_TRANSACTION_TRANSACTION_ID, transactionId);
        put(rpcProtocol.ATTR_TRANSACTION_STATUS, status);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventTransactionInfo();
    }
}
