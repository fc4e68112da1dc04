/*
 * Read-only accessors for the EMV values of a payment. Raw card and terminal values come as byte
 * arrays, while codes, amounts and identifiers come as strings. The transaction date exists both
 * as a Date and as separate date and time strings.
 */
package com.adyen.services.payment;

import java.util.Date;

/**
 * The EMV data a POS terminal sends with a payment.
 */
public interface PosData {

	byte[] getApplicationIdentifier();

	byte[] getApplicationInterchangeProfile();

	byte[] getApplicationTransactionCounter();

	byte[] getApplicationRequestCryptogram();

	byte[] getCryptogramInformationData();

	byte[] getCardholderVerificationMethodResults();

	byte[] getIssuerApplicationData();

	byte[] getTerminalCapabilities();

	String getTerminalType();

	byte[] getTerminalVerificationResults();

	byte[] getUnpredictableNumber();

	String getApplicationPANSequenceNumber();

	String getPosEntryMode();

	String getTerminalCountryCode();

	String getTerminalIdentification();

	Date getPosTransactionDate();

	String getTransactionType();

	byte[] getApplicationVersionNumber();

	/**
	 * Amounts are strings here, so their format is set by the implementation.
	 */
	String getAmountAuthorised();

	String getTrxAmountOther();

	String getTrxCurrencyCode();

	String getServiceCode();

	String getUniqueTerminalId();

	String getTerminalTransactionDate();

	String getTerminalTransactionTime();
}
