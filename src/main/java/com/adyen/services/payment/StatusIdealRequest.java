/*
 * iDEAL status request that adds a transaction id to the inherited payment fields.
 */
package com.adyen.services.payment;

import com.adyen.framework.acm.Request;

public class StatusIdealRequest extends AbstractPaymentRequest implements Request {

	private String transactionId;

	@Override
	public String toString() {
		// Prints only four inherited fields plus transactionId, e.g.
		// StatusIdealRequest[merchantAccount=M,merchantReference=R,shopperReference=S,amount=A,transactionId=T].
		StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("[");
		sb.append("merchantAccount=");
		sb.append(getMerchantAccount());
		sb.append(",merchantReference=");
		sb.append(getMerchantReference());
		sb.append(",shopperReference=");
		sb.append(getShopperReference());
		sb.append(",amount=");
		sb.append(getAmount());
		sb.append(",transactionId=");
		sb.append(transactionId);
		sb.append("]");
		return sb.toString();
	}
}
