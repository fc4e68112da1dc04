/*
 * Immutable card payment built step by step: builder() gives an empty Builder, its setters can be
 * chained in any order, and build() checks total and currency before the private constructor
 * copies every builder field into the payment's final fields. A setter called twice keeps only its
 * last value, and any setter accepts null. SumUpAPI.checkout reads the getters into the checkout
 * intent, sending the total as a double and the currency by its enum name.
 */
package com.fenvevo.merchant.reader.api;

import java.math.BigDecimal;

/**
 * A card payment asked of the SDK (written from its callers: the payment terminal's SumUp protocol):
 * total, currency, the caller's transaction id, title and where to send the receipt. The merchant's
 * affiliate key is the login's (SumUpAPI.openLoginActivity), not the payment's.
 */
public final class SumUpPayment {

    /** The currencies the protocol pays in. */
    public enum Currency {
        /**
         * With EUR the only constant, "EUR" is the only currency name checkout can send.
         */
        EUR
    }

    /**
     * Never null in a built payment, since build() rejects a missing total; the exact BigDecimal,
     * e.g. 12.30, becomes a double only at checkout.
     */
    private final BigDecimal mTotal;
    private final Currency mCurrency;
    /**
     * This and the three fields below are not checked by build(), so each may be null.
     */
    private final String mForeignTransactionId;
    private final String mTitle;
    private final String mReceiptEmail;
    private final String mReceiptSMS;

    /**
     * Strings and BigDecimal cannot change, so setting the builder again after build() leaves this
     * payment as it was.
     */
    private SumUpPayment(Builder builder) {
        mTotal = builder.mTotal;
        mCurrency = builder.mCurrency;
        mForeignTransactionId = builder.mForeignTransactionId;
        mTitle = builder.mTitle;
        mReceiptEmail = builder.mReceiptEmail;
        mReceiptSMS = builder.mReceiptSMS;
    }

    /**
     * Each call returns a new builder with every field null.
     */
    public static Builder builder() {
        return new Builder();
    }

    public BigDecimal getTotal() {
        return mTotal;
    }

    public Currency getCurrency() {
        return mCurrency;
    }

    public String getForeignTransactionId() {
        return mForeignTransactionId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getReceiptEmail() {
        return mReceiptEmail;
    }

    public String getReceiptSMS() {
        return mReceiptSMS;
    }

    public static final class Builder {
        private BigDecimal mTotal;
        private Currency mCurrency;
        private String mForeignTransactionId;
        private String mTitle;
        private String mReceiptEmail;
        private String mReceiptSMS;

        private Builder() {
        }

        public Builder total(BigDecimal total) {
            mTotal = total;
            return this;
        }

        public Builder currency(Currency currency) {
            mCurrency = currency;
            return this;
        }

        public Builder foreignTransactionId(String foreignTransactionId) {
            mForeignTransactionId = foreignTransactionId;
            return this;
        }

        public Builder title(String title) {
            mTitle = title;
            return this;
        }

        public Builder receiptEmail(String receiptEmail) {
            mReceiptEmail = receiptEmail;
            return this;
        }

        public Builder receiptSMS(String receiptSMS) {
            mReceiptSMS = receiptSMS;
            return this;
        }

        /** A payment needs its total and currency. */
        public SumUpPayment build() {
            // Total is checked before currency, so a builder missing both fails with "Total is
            // mandatory".
            if (mTotal == null) {
                throw new IllegalArgumentException("Total is mandatory");
            }
            if (mCurrency == null) {
                throw new IllegalArgumentException("Currency is mandatory");
            }
            return new SumUpPayment(this);
        }
    }
}
