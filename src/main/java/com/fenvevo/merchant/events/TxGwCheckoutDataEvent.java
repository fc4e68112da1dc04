package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;


/**
 * Base of the gateway requests that go on from a checkout's data (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class TxGwCheckoutDataEvent extends DynamicCheckoutEvent {
    private final CheckoutResponseData mCheckoutResponseData;

    protected TxGwCheckoutDataEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler,
                                    final CheckoutResponseData checkoutResponseData) {
        super(directive, handler, null);
        mCheckoutResponseData = checkoutResponseData;
    }

    public CheckoutResponseData getCheckoutResponseData() {
        return mCheckoutResponseData;
    }
}
