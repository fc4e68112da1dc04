package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;


/**
 * Asks to pay the checkout with the card details typed in (encrypted) (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendManualEntryRequestEvent extends TxGwCheckoutDataEvent {
    private final String mEncryptedPan;

    public SendManualEntryRequestEvent(final String encryptedPan, final CheckoutResponseData checkoutResponseData,
                                       final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler) {
        super(directive, handler, checkoutResponseData);
        mEncryptedPan = encryptedPan;
    }

    public String getEncryptedPan() {
        return mEncryptedPan;
    }
}
