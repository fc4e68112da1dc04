package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import com.fenvevo.readerlib.model.ReaderType;


/**
 * Asks to start the e-commerce chip payment of the checkout with the card data the reader gave (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendEcomTxGwStartRequestEvent extends TxGwCheckoutDataEvent {
    private final ReaderType mReaderType;
    private final String mCardData;

    public SendEcomTxGwStartRequestEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler handler,
                                         final CheckoutResponseData checkoutResponseData, final ReaderType readerType,
                                         final String cardData) {
        super(directive, handler, checkoutResponseData);
        mReaderType = readerType;
        mCardData = cardData;
    }

    public ReaderType getReaderType() {
        return mReaderType;
    }

    public String getCardData() {
        return mCardData;
    }
}
