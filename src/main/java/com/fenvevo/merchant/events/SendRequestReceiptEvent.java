package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;


/**
 * Asks for the receipt of the transaction by e-mail or SMS (addresses and transaction code in the params) (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendRequestReceiptEvent extends DynamicCheckoutEvent {
    public SendRequestReceiptEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler, final Params params) {
        super(directive, handler, params);
    }
}
