package com.adyen.services.payment;

/**
 * MiniTix payment request
 */
public class BeginMiniTixRequest extends AbstractPaymentRequest {

}
