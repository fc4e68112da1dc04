package com.fenvevo.merchant.reader.models;

import com.fenvevo.merchant.Models.Transaction;

import java.math.BigDecimal;
import java.util.UUID;

/**
 * The newer card-reader SDK's order state (its class is not in the tree; this follows the legacy
 * com.fenvevo.merchant.Models.OrderModel): one instance holding the client transaction id that the
 * RPC client sends with each call of a payment, and the payment's amounts, currency and result
 * that the tipping and success screens read.
 */
public class OrderModel {
    private static OrderModel sInstance;

    private String mClientUniqueTransactionId;
    private String mTransactionUniqueId;
    private Transaction mTransaction;
    private String mCurrency;
    private BigDecimal mGrossAmount = BigDecimal.ZERO;
    private BigDecimal mTipAmount = BigDecimal.ZERO;
    private BigDecimal mGivenAmount;
    private PaymentMethod mPaymentMethod;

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

    public String getTransactionId() {
        return mTransactionUniqueId;
    }

    public Transaction getTransaction() {
        return mTransaction;
    }

    public String getCurrency() {
        return mCurrency;
    }

    public BigDecimal getGrossAmount() {
        return mGrossAmount;
    }

    /** The tip in currency units, e.g. 1.50; it is not part of the gross amount. */
    public void setTipAmount(BigDecimal tipAmount) {
        mTipAmount = tipAmount;
    }

    /** The cash the customer handed over; null when none was recorded. */
    public BigDecimal getGivenAmount() {
        return mGivenAmount;
    }

    /** How the order was paid; null until a payment method is set. */
    public PaymentMethod getPaymentMethod() {
        return mPaymentMethod;
    }

    public AmountDetails getTotals() {
        return new AmountDetails(mGrossAmount, mTipAmount);
    }

    /** The order's amounts as they stand. */
    public static class AmountDetails {
        private final BigDecimal mGrossAmount;
        private final BigDecimal mTipAmount;

        public AmountDetails(BigDecimal grossAmount, BigDecimal tipAmount) {
            mGrossAmount = grossAmount;
            mTipAmount = tipAmount;
        }

        public BigDecimal grossAmount() {
            return mGrossAmount;
        }

        public BigDecimal tipAmount() {
            return mTipAmount;
        }
    }

    /** Empties the order: amounts, tip, cash given, payment method and transaction, with a new client id. */
    public void clearOrderPad() {
        mTransactionUniqueId = null;
        mTransaction = null;
        mGrossAmount = BigDecimal.ZERO;
        mTipAmount = BigDecimal.ZERO;
        mGivenAmount = null;
        mPaymentMethod = null;
        resetClientUniqueTransactionId();
    }
}
