package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;


/**
 * Asks the status of the current transaction (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendGetTransactionStatusRequest extends DynamicCheckoutEvent {
    public SendGetTransactionStatusRequest(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler) {
        super(directive, handler, null);
    }
}
