/*
 * Validated, immutable description of one payment: amount, currency and identifier. The
 * constructor rejects bad input with IllegalArgumentException, so any instance that exists already
 * meets every rule checked there and the getters need no checks.
 */
package com.fenvevo.adyen;

import com.fenvevo.adyen.utils.DecimalUtils;

import java.math.BigDecimal;
import java.util.Currency;

public class PaymentRequest {

    /**
     * The + needs at least one character, and String.matches tests the whole string, so "A1b2"
     * passes while "A-1" or "A 1" fails.
     */
    private static final String ALPHANUMERIC_EXPRESSION = "[A-Za-z0-9]+";

    private final BigDecimal mPaymentAmount;
    private final Currency mPaymentCurrency;
    private final String mPaymentIdentifier;

    /**
     * Constructs a new {@link PaymentRequest} object to be used for processing a payment.
     *
     * @param paymentAmount     amount  of the payment.
     * @param paymentCurrency   currency of the payment.
     * @param paymentIdentifier alphanumeric identifier for the payment.
     */
    public PaymentRequest(BigDecimal paymentAmount, Currency paymentCurrency, String paymentIdentifier) {

        // Checks run in order and the first failure throws: null, negative, more than two
        // decimals, below 1.00, then currency and identifier. For example, 0.005 fails the decimal
        // check first, while 0.50 reaches and fails the minimum check.
        if (paymentAmount == null) {
            throw new IllegalArgumentException("Amount can not be null");
        } else if (paymentAmount.compareTo(BigDecimal.ZERO) < 0) {
            throw new IllegalArgumentException("Amount can not be negative");
        } else if (DecimalUtils.getNumberOfDecimalPlaces(paymentAmount) > 2) {
            throw new IllegalArgumentException("Amount can not have more than 2 decimal places");
        } else if(paymentAmount.compareTo(BigDecimal.ONE) < 0) {
            throw new IllegalArgumentException("Amount must be at least 1.00");
        } else if (paymentCurrency == null) {
            throw new IllegalArgumentException("Currency can not be null");
        } else if (paymentIdentifier == null || paymentIdentifier.length() == 0) {
            throw new IllegalArgumentException("Identifier can not be null or empty");
        } else if (!paymentIdentifier.matches(ALPHANUMERIC_EXPRESSION)) {
            throw new IllegalArgumentException("Identifier must be alphanumeric");
        }

        mPaymentAmount = paymentAmount;
        mPaymentCurrency = paymentCurrency;
        mPaymentIdentifier = paymentIdentifier;
    }

    /**
     * @return the paymentAmount
     */
    public BigDecimal getPaymentAmount() {
        return mPaymentAmount;
    }

    /**
     * @return the paymentCurrency
     */
    public Currency getPaymentCurrency() {
        return mPaymentCurrency;
    }

    /**
     * @return the paymentidentifier
     */
    public String getPaymentIdentifier() {
        return mPaymentIdentifier;
    }

    @Override
    public String toString() {
        return "PaymentRequest{" +
                "mPaymentAmount=" + mPaymentAmount +
                ", mPaymentCurrency=" + mPaymentCurrency +
                ", mPaymentIdentifier='" + mPaymentIdentifier + '\'' +
                '}';
    }
}
