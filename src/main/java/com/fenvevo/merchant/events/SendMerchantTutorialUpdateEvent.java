package com.fenvevo.merchant.events;

import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.merchant.serverdriven.model.Params;


/**
 * Asks to store what the merchant chose on a tutorial screen (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendMerchantTutorialUpdateEvent extends DynamicCheckoutEvent {
    public SendMerchantTutorialUpdateEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler, final Params params) {
        super(directive, handler, params);
    }
}
