/*
 * Bank transfer request, with nothing added to AbstractPaymentRequest.
 */
package com.adyen.services.payment;

public class BankTransferRequest extends AbstractPaymentRequest {

}
