package com.adyen.services.payment;

/**
 * Custom payment result
 */
public class BeginCustomPaymentResponse extends AbstractServiceResult {

}
