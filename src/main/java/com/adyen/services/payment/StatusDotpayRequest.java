/*
 * Dotpay status request that uses the inherited payment fields unchanged.
 */
package com.adyen.services.payment;

public class StatusDotpayRequest extends AbstractPaymentRequest {
}
