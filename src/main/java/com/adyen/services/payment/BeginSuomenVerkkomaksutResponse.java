/*
 * Response to starting this payment. It holds a return URL plus the order fields as strings, which
 * toString lists in quoted name='value' form.
 */
package com.adyen.services.payment;

public class BeginSuomenVerkkomaksutResponse extends AbstractServiceResult {
	private String returnUrl;
	/**
	 * Covers every field except the inherited ones, and wraps each value in single quotes, so a
	 * missing value shows as 'null'.
	 */
	@Override
	public String toString() {
		return "BeginSuomenVerkkomaksutResponse{" +
				"returnUrl='" + returnUrl + '\'' +
				", merchantId='" + merchantId + '\'' +
				", amount='" + amount + '\'' +
				", orderNumber='" + orderNumber + '\'' +
				", orderDescription='" + orderDescription + '\'' +
				", currency='" + currency + '\'' +
				", type='" + type + '\'' +
				", culture='" + culture + '\'' +
				", mode='" + mode + '\'' +
				", preselectedMethod='" + preselectedMethod + '\'' +
				", authCode='" + authCode + '\'' +
				", returnAddress='" + returnAddress + '\'' +
				", cancelAddress='" + cancelAddress + '\'' +
				", notifyAddress='" + notifyAddress + '\'' +
				'}';
	}

	private String merchantId;
	/**
	 * Kept as a plain String, unlike the Amount type used for amounts in the request classes.
	 */
	private String amount;
	private String orderNumber;
	private String orderDescription;
	private String currency;
	private String type;
	private String culture;
	private String mode;
	private String preselectedMethod;
	private String authCode;
	private String returnAddress;
	private String cancelAddress;
	private String notifyAddress;



}
