package com.adyen.services.payment.redirect;

import com.adyen.services.payment.AbstractPaymentRequest;

/**
 * A payment request that is completed by redirecting the shopper to the payment method.
 */
public class BeginRedirectRequest extends AbstractPaymentRequest {

}
