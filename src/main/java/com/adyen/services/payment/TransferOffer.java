/*
 * Bank-transfer offer result carrying an amount, a transfer type and bank account details on top
 * of the shared result fields, rendered by toString.
 */
package com.adyen.services.payment;

import com.adyen.services.common.Amount;

/**
 * The transfer offer.
 */
public class TransferOffer extends AbstractServiceResult {

	private Amount amount;
	
	/** Transfer type. */
	private short type;

	private String countryCode;

	private String bankName;

	private String shopperStatement;

	private String bankCode;

	private String branchCode;

	private String accountCode;

	private String checkCode;

	private String iban;

	private String swift;

	@Override
	public String toString() {
		// pspReference, amount, type and countryCode are always printed, even when null; the bank
		// fields after them appear only when non-null, so missing details leave no empty label.
		final StringBuilder sb = new StringBuilder();
		sb.append("TransferOffer[");
		sb.append("pspReference=");
		sb.append(getPspReference());
		sb.append(",amount=");
		sb.append(amount);
		sb.append(",type=");
		// type is a short and prints as a plain number.
		sb.append(type);
		sb.append(",countryCode=" + countryCode);
		if (bankCode != null) {
			sb.append(",bankCode=" + bankCode);	
		}
		if (branchCode != null) {
			sb.append(",branchCode=" + branchCode);
		}
		if (accountCode != null) {
			sb.append(",accountCode=" + accountCode);
		}
		if (bankName != null) {
			sb.append(",bankName=" + bankName);
		}
		if (shopperStatement != null) {
			sb.append(",shopperStatement=" + shopperStatement);
		}
		if (checkCode != null) {
			sb.append(",checkCode=" + checkCode);
		}
		// With only iban set among the bank fields:
		// TransferOffer[pspReference=P,amount=A,type=1,countryCode=C,iban=X].
		if (iban != null) {
			sb.append(",iban=" + iban);
		}
		if (swift != null) {
			sb.append(",swift=" + swift);
		}
		sb.append("]");
		return sb.toString();
	}
}
