/*
 * Holds the terminal and card-chip data of one point-of-sale transaction and serves it through the
 * PosData interface. Only eight fields have setters here, the ones the cancel-or-refund text form
 * prints; the rest can only be read in this class. Getters hand back the stored field itself, so
 * arrays and the Date are shared with the caller, not copied.
 */
package com.adyen.services.payment;

import java.util.Date;

/**
 * A fresh instance has every field null.
 */
public class PosRequestData implements PosData {

	private String tenderReference;
	/**
	 * Date and time are kept as separate strings, apart from the Date-typed posTransactionDate
	 * below; nothing here checks that they agree.
	 */
	private String terminalTransactionDate;
	private String terminalTransactionTime;
	/**
	 * The byte-array fields are stored exactly as given, with no length or format check in this
	 * class.
	 */
	private byte[] applicationIdentifier;
	private byte[] applicationInterchangeProfile;
	private byte[] applicationTransactionCounter;
	private byte[] applicationRequestCryptogram;
	private byte[] cryptogramInformationData;
	private byte[] cardholderVerificationMethodResults;
	private byte[] issuerApplicationData;
	private byte[] terminalCapabilities;
	private String terminalType;
	private byte[] terminalVerificationResults;
	private byte[] unpredictableNumber;
	private String applicationPanSequenceNumber;
	private String posEntryMode;
	private String terminalCountryCode;
	private String terminalIdentification;
	private Date posTransactionDate;
	private String transactionType;
	private byte[] applicationVersionNumber;
	private String originatorsTransactionReference;
	private String trxRefNum;
	/**
	 * The authorised amount is kept as a string, not as an Amount object, so no currency or
	 * numeric check happens here.
	 */
	private String amountAuthorised;
	private String srcId;
	private String trxAmountOther;
	private String trxCurrencyCode;
	private String serviceCode;
	private String uniqueTerminalId;
	
	@Override
	public byte[] getApplicationIdentifier() {
		return applicationIdentifier;
	}

	@Override
	public byte[] getApplicationInterchangeProfile() {
		return applicationInterchangeProfile;
	}

	@Override
	public byte[] getApplicationTransactionCounter() {
		return applicationTransactionCounter;
	}

	@Override
	public byte[] getApplicationRequestCryptogram() {
		return applicationRequestCryptogram;
	}

	@Override
	public byte[] getCryptogramInformationData() {
		return cryptogramInformationData;
	}

	@Override
	public byte[] getCardholderVerificationMethodResults() {
		return cardholderVerificationMethodResults;
	}

	@Override
	public byte[] getIssuerApplicationData() {
		return issuerApplicationData;
	}

	@Override
	public byte[] getTerminalCapabilities() {
		return terminalCapabilities;
	}

	@Override
	public String getTerminalType() {
		return terminalType;
	}

	@Override
	public byte[] getTerminalVerificationResults() {
		return terminalVerificationResults;
	}

	@Override
	public byte[] getUnpredictableNumber() {
		return unpredictableNumber;
	}

	@Override
	public String getApplicationPANSequenceNumber() {
		return applicationPanSequenceNumber;
	}

	@Override
	public String getPosEntryMode() {
		return posEntryMode;
	}

	@Override
	public String getTerminalCountryCode() {
		return terminalCountryCode;
	}

	@Override
	public String getTerminalIdentification() {
		return terminalIdentification;
	}
	
	public void setTerminalIdentification(String terminalIdentification) {
		this.terminalIdentification = terminalIdentification;
	}

	@Override
	public Date getPosTransactionDate() {
		return posTransactionDate;
	}

	@Override
	public String getTransactionType() {
		return transactionType;
	}
	
	public void setTransactionType(String transactionType) {
		this.transactionType = transactionType;
	}

	@Override
	public byte[] getApplicationVersionNumber() {
		return applicationVersionNumber;
	}

	public String getOriginatorsTransactionReference() {
		return originatorsTransactionReference;
	}

	public void setOriginatorsTransactionReference(
			String originatorsTransactionReference) {
		this.originatorsTransactionReference = originatorsTransactionReference;
	}

	public String getTrxRefNum() {
		return trxRefNum;
	}

	public void setTrxRefNum(String trxRefNum) {
		this.trxRefNum = trxRefNum;
	}

	@Override
	public String getAmountAuthorised() {
		return amountAuthorised;
	}
	
	public void setAmountAuthorised(String amountAuthorised) {
		this.amountAuthorised = amountAuthorised;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	@Override
	public String getTrxAmountOther() {
		return trxAmountOther;
	}

	@Override
	public String getTrxCurrencyCode() {
		return trxCurrencyCode;
	}

	@Override
	public String getServiceCode() {
		return serviceCode;
	}

	@Override
	public String getUniqueTerminalId() {
		return uniqueTerminalId;
	}	
	
	public void setUniqueTerminalId(String uniqueTerminalId) {
		this.uniqueTerminalId = uniqueTerminalId;
	}

	public String getTenderReference() {
		return tenderReference;
	}

	public void setTenderReference(String tenderReference) {
		this.tenderReference = tenderReference;
	}

	@Override
	public String getTerminalTransactionDate() {
		return terminalTransactionDate;
	}
	
	@Override
	public String getTerminalTransactionTime() {
		return terminalTransactionTime;
	}

}
