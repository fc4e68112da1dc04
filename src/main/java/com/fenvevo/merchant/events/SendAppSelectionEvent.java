package com.fenvevo.merchant.events;

import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.helpers.RpcEventProgressHelper;
import com.fenvevo.merchant.serverdriven.model.Directive;
import java.util.Map;


/**
 * Payment event asking to send the card application the cardholder chose (the chosen button's directive
 * parameters) (the legacy SDK's class is missing;
 * written from its posters and subscribers).
 */
public class SendAppSelectionEvent extends PaymentEvent {
    private final String mTransactionId;
    private final Map<String, Object> mReaderParams;

    public SendAppSelectionEvent(final Directive directive, final RpcEventProgressHelper.RpcEventHandler eventHandler) {
        super(eventHandler);
        mTransactionId = OrderModel.Instance().getTransactionId();
        mReaderParams = directive != null ? directive.getParams() : null;
    }

    public String getTransactionId() {
        return mTransactionId;
    }

    public Map<String, Object> getReaderParams() {
        return mReaderParams;
    }
}
