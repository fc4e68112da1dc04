package com.fenvevo.merchant.Network.rpcActions;

import com.fenvevo.base.common.network.rpcProtocol;
import com.fenvevo.merchant.Network.rpcEvents.rpcEvent;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventRequestReceipt;
import java.util.Map;

/**
 * Asks for the receipt of a transaction by e-mail and/or SMS (the directive's parameters go along) (the legacy SDK's class is missing; written from its callers).
 */
public class rpcActionRequestReceipt extends rpcAction {
    public rpcActionRequestReceipt(Map<String, Object> directiveParams, String transactionCode, String emailAddress,
                                   String phoneNumber) {
        super(rpcProtocol.TARGET_TRANSACTIONS, "request_receipt");
        if (directiveParams != null) {
            for (Map.Entry<String, Object> entry : directiveParams.entrySet()) {
                put(entry.getKey(), entry.getValue());
            }
        }
        put(rpcProtocol.ATTR_TRANSACTION_TRANSACTION_CODE, transactionCode);
        if (emailAddress != null) {
            put("email", emailAddress);
        }
        if (phoneNumber != null) {
            put("mobile_phone", phoneNumber);
        }
    }

    @Override
    public rpcEvent createEvent() {
        return new rpcEventRequestReceipt();
    }
}
