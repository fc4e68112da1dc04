package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;

/**
 * Base of the payment events posted on the bus: each carries the handler that gets the server's answer
 * to the payment call it asks for. (Written for the legacy card-reader SDK, whose class is missing.)
 */
public abstract class PaymentEvent {
    private final RpcEventProgressHelper.RpcEventHandler mHandler;

    protected PaymentEvent(final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        mHandler = eventHandler;
    }

    public RpcEventProgressHelper.RpcEventHandler getHandler() {
        return mHandler;
    }
}
