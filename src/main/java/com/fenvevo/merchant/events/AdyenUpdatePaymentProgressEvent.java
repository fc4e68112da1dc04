/*
 * Event carrying a PaymentProgressState for a running Adyen payment, set at construction and
 * exposed through a getter.
 */
package com.fenvevo.merchant.events;

import com.fenvevo.adyen.PaymentProgressState;

public class AdyenUpdatePaymentProgressEvent {
    private PaymentProgressState mPaymentProgressState;

    public PaymentProgressState getPaymentProgressState() {
        return mPaymentProgressState;
    }

    public AdyenUpdatePaymentProgressEvent(final PaymentProgressState paymentProgressState) {
        mPaymentProgressState = paymentProgressState;
    }
}
