package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;

/**
 * Starts the card payment of the checkout on the gateway for the Adyen (Miura) reader (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionTxGwStartAdyenCheckout extends rpcAction {
    public rpcActionTxGwStartAdyenCheckout(CheckoutResponseData checkoutData) {
        super(rpcProtocol.TARGET_PAYMENT, "start_adyen_checkout");
        put(rpcProtocol.ATTR_TRANSACTION_CHECKOUT_ID, checkoutData.getId());
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }
}
