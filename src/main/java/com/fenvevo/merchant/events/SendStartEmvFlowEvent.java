package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.CheckoutResponseData;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.readerlib.model.CardReaderDeviceInfo;
import com.fenvevo.readerlib.model.ReaderResponse;


/**
 * Payment event asking to start the EMV exchange of the checkout with the reader's protected-mode answer (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendStartEmvFlowEvent extends PaymentEvent {
    private final CheckoutResponseData mCheckoutData;
    private final ReaderResponse mReaderResponse;
    private final CardReaderDeviceInfo mDeviceInfo;

    public SendStartEmvFlowEvent(final CheckoutResponseData checkoutData, final ReaderResponse readerResponse,
                                 final CardReaderDeviceInfo deviceInfo, final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        super(eventHandler);
        mCheckoutData = checkoutData;
        mReaderResponse = readerResponse;
        mDeviceInfo = deviceInfo;
    }

    public CheckoutResponseData getCheckoutData() {
        return mCheckoutData;
    }

    public ReaderResponse getReaderResponse() {
        return mReaderResponse;
    }

    public CardReaderDeviceInfo getDeviceInfo() {
        return mDeviceInfo;
    }
}
