package com.adyen.services.payment;

/**
 * Output object for POS operations.
 */
public class PaymentResultPos extends AbstractServiceResult {
}
