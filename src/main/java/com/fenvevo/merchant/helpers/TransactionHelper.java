package com.fenvevo.merchant.helpers;

import com.fenvevo.merchant.Models.OrderModel;
import com.fenvevo.merchant.Network.rpcEvents.rpcEventTransactionInfo;

/**
 * Keeps what the server says of the transaction in the order (the legacy SDK's class is missing): its
 * server id, code and merchant code, the transaction itself (code, result, details: the receipt and the
 * calling app's reply read it), and the checkout's transaction id. Values the reply leaves out keep the
 * ones stored before.
 */
public final class TransactionHelper {

    private TransactionHelper() {
    }

    public static void storeTransactionInfo(rpcEventTransactionInfo event) {
        OrderModel order = OrderModel.Instance();
        if (event.getServerTransactionId() != null) {
            order.setServerTransactionId(event.getServerTransactionId());
        }
        if (event.getTransactionCode() != null) {
            order.setTransactionCode(event.getTransactionCode());
        }
        if (event.getMerchantCode() != null) {
            order.setMerchantCode(event.getMerchantCode());
        }
        if (event.getTransaction() != null) {
            order.setTransaction(event.getTransaction());
        }
    }

    public static void storeTransactionIdsForOrder(rpcEventTransactionInfo event) {
        if (event.getCheckoutTransactionId() != null) {
            OrderModel.Instance().setTransactionId(event.getCheckoutTransactionId());
        }
        if (event.getServerTransactionId() != null) {
            OrderModel.Instance().setServerTransactionId(event.getServerTransactionId());
        }
    }
}
