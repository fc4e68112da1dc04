package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCancelCheckout;

/**
 * Cancels the checkout of the given transaction (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionCancelCheckout extends rpcAction {
    public rpcActionCancelCheckout(int transactionId) {
        super(rpcProtocol.TARGET_PAYMENT, "cancel_checkout");
        put(rpcProtocol.ATTR_TRANSACTION_TRANSACTION_ID, transactionId);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCancelCheckout();
    }
}
