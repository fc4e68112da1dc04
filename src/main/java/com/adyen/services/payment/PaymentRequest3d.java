package com.adyen.services.payment;

/**
 * A payment request for 3-D Secure.
 */
public class PaymentRequest3d extends AbstractPaymentRequest {
	
}
