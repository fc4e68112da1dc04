package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;

/**
 * Asks the server for the checkout flow's screens (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionCheckoutFlow extends rpcAction {
    public rpcActionCheckoutFlow() {
        super(rpcProtocol.TARGET_PAYMENT, "checkout_flow");
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCheckout();
    }
}
