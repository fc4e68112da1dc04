/*
 * iDEAL status result holding transaction, acquirer, issuer and status values on top of the shared
 * result fields.
 */
package com.adyen.services.payment;

public class StatusIdealResponse extends AbstractServiceResult {

	private String transactionId;
	
	private String acquirerId;
	
	private String transactionStatus;
	
	private String issuerId;

	@Override
	public String toString() {
		// Prints issuerId before transactionStatus and leaves out every inherited result field.
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("[");
		sb.append("transactionId=");
		sb.append(transactionId);
		sb.append(",acquirerId=");
		sb.append(acquirerId);
		sb.append(",issuerId=");
		sb.append(issuerId);
		sb.append(",transactionStatus=");
		sb.append(transactionStatus);
		sb.append("]");
		return sb.toString();
	}
}
