package com.fenvevo.merchant.reader.models;

/**
 * How an order was paid, as the transaction result screens read it from the OrderModel.
 */
public enum PaymentMethod {
    CASH
}
