package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.Network.rpcEvents.emv.rpcEventEmvServerResponse;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.readerlib.model.ReaderType;

/**
 * Starts the e-commerce chip payment of the checkout on the gateway with the card data the reader gave (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionTxGwStartEcomCheckout extends rpcAction {
    public rpcActionTxGwStartEcomCheckout(CheckoutResponseData checkoutData, ReaderType readerType, String cardData) {
        super(rpcProtocol.TARGET_PAYMENT, "start_ecom_checkout");
        put(rpcProtocol.ATTR_TRANSACTION_CHECKOUT_ID, checkoutData.getId());
        put("reader_type", readerType != null ? readerType.name() : null);
        put("card_data", cardData);
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventEmvServerResponse();
    }
}
