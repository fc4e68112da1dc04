package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.readerlib.model.ReaderResponse;


/**
 * Payment event asking to send the PIN+ reader's device information for the checkout (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class DeviceInfoEvent extends PaymentEvent {
    private final CheckoutResponseData mCheckoutData;
    private final ReaderResponse mReaderResponse;

    public DeviceInfoEvent(final CheckoutResponseData checkoutData, final ReaderResponse readerResponse,
                           final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        super(eventHandler);
        mCheckoutData = checkoutData;
        mReaderResponse = readerResponse;
    }

    public CheckoutResponseData getCheckoutData() {
        return mCheckoutData;
    }

    public ReaderResponse getReaderResponse() {
        return mReaderResponse;
    }
}
