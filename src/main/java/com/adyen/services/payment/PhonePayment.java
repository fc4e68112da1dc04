/*
 * Result returned by both phone-payment calls, adding an amount and status to the shared result
 * fields.
 */
package com.adyen.services.payment;

import com.adyen.services.common.Amount;

public class PhonePayment extends AbstractServiceResult {

	private Amount amount;
	
	/** The payment status. */
	private String status;

	@Override
	public String toString() {
		// pspReference and resultCode are read through the superclass getters.
		return "PhonePaymentOffer[pspReference=" + getPspReference() + 
				",amount=" + amount +
				",status=" + status +
				",resultCode=" + getResultCode() + 
				"]";
	}	
}
