package com.fenvevo.merchant.reader.models;

import java.util.UUID;

/**
 * The newer card-reader SDK's order state (its class is not in the tree; this follows the legacy
 * com.fenvevo.merchant.Models.OrderModel): one instance holding the client transaction id that the
 * RPC client sends with each call of a payment.
 */
public class OrderModel {
    private static OrderModel sInstance;

    private String mClientUniqueTransactionId;

    private OrderModel() {
        resetClientUniqueTransactionId();
    }

    public static OrderModel Instance() {
        if (sInstance == null) {
            sInstance = new OrderModel();
        }
        return sInstance;
    }

    public String getClientUniqueTransactionId() {
        return mClientUniqueTransactionId;
    }

    private void resetClientUniqueTransactionId() {
        mClientUniqueTransactionId = UUID.randomUUID().toString();
    }
}
