package com.adyen.services.payment;

/**
 * Custom payment request
 */
public class BeginCustomPaymentRequest extends AbstractPaymentRequest {

}
