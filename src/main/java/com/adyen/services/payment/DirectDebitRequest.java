/*
 * Direct debit request, with nothing added to AbstractPaymentRequest.
 */
package com.adyen.services.payment;

public class DirectDebitRequest extends AbstractPaymentRequest {

}
