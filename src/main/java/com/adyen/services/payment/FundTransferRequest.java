/*
 * Fund transfer request, with nothing added to ModificationRequest.
 */
package com.adyen.services.payment;

public class FundTransferRequest extends ModificationRequest {
}
