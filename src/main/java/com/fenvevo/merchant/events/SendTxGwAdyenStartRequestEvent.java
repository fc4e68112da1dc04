/*
 * Checkout event for starting an Adyen transaction via the transaction gateway; all data is held
 * by TxGwCheckoutDataEvent, and only the type tells it apart.
 */
package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;

public class SendTxGwAdyenStartRequestEvent extends TxGwCheckoutDataEvent {
    public SendTxGwAdyenStartRequestEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler rpcParentEvent, final CheckoutResponseData checkoutData) {
        super(directive, rpcParentEvent, checkoutData);
    }
}
