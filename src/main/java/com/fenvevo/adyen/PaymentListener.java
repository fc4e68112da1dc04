/*
 * Callbacks raised during a payment: a signature request with a handler for the reply, progress
 * state changes, the final response, or an error.
 */
package com.fenvevo.adyen;

import com.adyen.library.callbacks.SignatureRequest;

public interface PaymentListener {

    void onSignatureRequested(SignatureResponseHandler handler, SignatureRequest request);

    void onPaymentProgressStateChanged(PaymentProgressState progressState);

    void onPaymentComplete(AdyenResponse response);

    void onError(AdyenError error);
}
