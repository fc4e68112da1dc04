package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Params;


/**
 * Payment event asking to send the cardholder's signature (under Params.Key.SIGNATURE) (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendSignatureEvent extends PaymentEvent {
    private final String mTransactionId;
    private final Params mParams;

    public SendSignatureEvent(final Params params, final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        super(eventHandler);
        mTransactionId = OrderModel.Instance().getTransactionId();
        mParams = params;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public Params getParams() {
        return mParams;
    }
}
