/*
 * Payment request for an address check, with nothing added to AbstractPaymentRequest.
 */
package com.adyen.services.payment;

public class AddressCheckRequest extends AbstractPaymentRequest {

}
