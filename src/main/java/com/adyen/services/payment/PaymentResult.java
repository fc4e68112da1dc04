package com.adyen.services.payment;

import com.adyen.services.common.Amount;

/**
 * Output object for authorise and authorise3d.
 */
public class PaymentResult extends AbstractServiceResult {

	/**
	 * The authorisation code.
	 */
	private String authCode;
	
	private Amount dccAmount;
	
	private String dccSignature;

	/**
	 * The 3-D Secure paRequest value.
	 */
	private String paRequest;

	/**
	 * The issuer URL for 3-D Secure validation.
	 */
	private String issuerUrl;

	@Override
	public String toString() {
		// Refusal reason and pspReference come from AbstractServiceResult; every field here prints
		// as "null" when unset.
		return "PaymentResult(refusalReason="
				+ getRefusalReason()
				+ ",authCode="
				+ authCode
				+ ",pspReference="
				+ getPspReference()
				+ ",dccAmount="
				+ dccAmount
				+ ",dccSignature="
				+ dccSignature
				+ ",issuerUrl="
				+ issuerUrl + ",paRequest=" + paRequest + ")";
	}
}
