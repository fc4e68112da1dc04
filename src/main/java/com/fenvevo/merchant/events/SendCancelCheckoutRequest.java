package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;


/**
 * Asks to cancel the checkout of the current transaction (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendCancelCheckoutRequest extends DynamicCheckoutEvent {
    public SendCancelCheckoutRequest(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler) {
        super(directive, handler, null);
    }
}
