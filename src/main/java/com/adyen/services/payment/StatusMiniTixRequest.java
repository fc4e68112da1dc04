/*
 * MiniTix status request that uses the inherited payment fields unchanged.
 */
package com.adyen.services.payment;

public class StatusMiniTixRequest extends AbstractPaymentRequest {
}
