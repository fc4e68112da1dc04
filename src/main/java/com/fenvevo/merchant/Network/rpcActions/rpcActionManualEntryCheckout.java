package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventCheckout;

/**
 * Pays the checkout with card details typed in (encrypted with the checkout's public key) (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionManualEntryCheckout extends rpcAction {
    public rpcActionManualEntryCheckout(String encryptedCardDetails, CheckoutResponseData checkoutData) {
        super(rpcProtocol.TARGET_MANUAL_ENTRY, "checkout");
        put(rpcProtocol.ATTR_TRANSACTION_CHECKOUT_ID, checkoutData.getId());
        put("card", encryptedCardDetails);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventCheckout();
    }
}
