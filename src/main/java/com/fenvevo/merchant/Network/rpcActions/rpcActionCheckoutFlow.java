package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;

/**
 * Asks the server for the checkout flow's screens for the order, sending its amount and currency: the reply
 * gives the order's total back (FlowState reads it) with the screens and readers (the legacy SDK's class is
 * missing; written from its callers).
 */
public class rpcActionCheckoutFlow extends rpcAction {
    public rpcActionCheckoutFlow() {
        super(rpcProtocol.TARGET_PAYMENT, "checkout_flow");
        OrderModel order = OrderModel.Instance();
        put(rpcProtocol.ATTR_TRANSACTION_AMOUNT, order.calculateAmounts().totalAmount());
        put("currency", order.getCurrency());
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCheckout();
    }
}
