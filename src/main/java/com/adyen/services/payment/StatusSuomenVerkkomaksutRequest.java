/*
 * Suomen Verkkomaksut status request that adds the returned order, payment and authentication
 * values to the inherited payment fields.
 */
package com.adyen.services.payment;

public class StatusSuomenVerkkomaksutRequest extends AbstractPaymentRequest {
	private String orderNumber;

	private String timestamp;

	private String paid;

	private String method;

	private String returnAuthCode;

	private String parameterOne;

	private String parameterTwo;

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		// The parent's text comes first and a newline follows, so the output spans at least two
		// lines.
		sb.append(super.toString());
		sb.append("\nStatusSuomenVerkkomaksutRequest{");
		sb.append("orderNumber='").append(orderNumber).append('\'');
		sb.append(", timestamp='").append(timestamp).append('\'');
		sb.append(", paid='").append(paid).append('\'');
		sb.append(", method='").append(method).append('\'');
		sb.append(", returnAuthCode='").append(returnAuthCode).append('\'');
		// parameterOne and parameterTwo appear under the short labels p and p2; every value is
		// quoted, so an unset one prints as 'null'.
		sb.append(", p='").append(parameterOne).append('\'');
		sb.append(", p2='").append(parameterTwo).append('\'');
		sb.append('}');
		return sb.toString();
	}
}
