/*
 * Gathers what a receipt needs: the cardholder and merchant receipts, two merchant names and a
 * StatusTenderResponse whose additional-data map feeds most getters. Each map getter reads one key
 * and falls back to a single space when the map is null. setTenderResponse must be called before
 * any getter, because they dereference tenderResponse without a null check. buildQueryString joins
 * the values into an ampersand-led parameter string, and describe embeds that string, so toString
 * shows the transaction fields too.
 */
package com.adyen.library.callbacks;

import android.util.Log;

import com.adyen.library.util.CardSchemeToType;
import com.adyen.posregister.Receipt;
import com.adyen.posregister.StatusTenderResponse;
import com.adyen.util.Text;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Holds the receipts to print, the merchant names and the tender response whose
 * additional data describes the transaction.
 */
public class PrintReceiptRequest extends com.adyen.library.callbacks.GenericCallbackRequest {


    /**
     * Log tag built from the class's simple name, used when URL encoding fails in
     * buildQueryString.
     */
    private static final String logTag = "adyen-lib-" + PrintReceiptRequest.class.getSimpleName();
    private Receipt cardholderReceipt;
	private Receipt merchantReceipt;
	private String merchantName1;
	private String merchantName2;
	/**
	 * Source of nearly all getter values; null until setTenderResponse is called.
	 */
	private StatusTenderResponse tenderResponse;
	private Map<String,String> additionalData;

	public void setAdditionalData(Map<String, String> additionalData) {
		this.additionalData = additionalData;
	}
	
	public void setCardholderReceipt(Receipt cardholderReceipt) {
		this.cardholderReceipt = cardholderReceipt;
	}

	public void setMerchantReceipt(Receipt merchantReceipt) {
		this.merchantReceipt = merchantReceipt;
	}

	public String getMerchantName1() {
		return merchantName1;
	}

	public void setMerchantName1(String merchantName1) {
		this.merchantName1 = merchantName1;
	}

	public String getMerchantName2() {
		return merchantName2;
	}

	public void setMerchantName2(String merchantName2) {
		this.merchantName2 = merchantName2;
	}


	/**
	 * Unlike the other map getters, a missing txdate key also gets a fallback: the current time in
	 * epoch milliseconds as a decimal string, so this never returns null.
	 */
	public String getTxDate() {
		return tenderResponse.getAdditionalData() != null && tenderResponse.getAdditionalData().get("txdate") != null ?
                tenderResponse.getAdditionalData().get("txdate") : Long.toString(System.currentTimeMillis());
	}

	/**
	 * Same fallback as getTxDate, keyed on txtime; the two call currentTimeMillis separately, so
	 * their fallback values can differ by a millisecond or more.
	 */
	public String getTxTime() {
		return tenderResponse.getAdditionalData() != null && tenderResponse.getAdditionalData().get("txtime") != null?
                tenderResponse.getAdditionalData().get("txtime") : Long.toString(System.currentTimeMillis());
	}

	/**
	 * Pattern shared by the map getters below: a null map gives " ", but a map lacking the key
	 * gives null, which StringBuilder.append writes as the text null in buildQueryString.
	 */
	public String getApplicationPreferredName() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("applicationPreferredName") :
				" ";
	}

	public String getAid() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("AID") : " ";
	}

	public String getMid() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("mid") : " ";
	}

	public String getTid() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("tid") : " ";
	}

	public String getPosEntryMode() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("posEntryMode") : " ";
	}

	/**
	 * Maps the cardType code to a display name through CardSchemeToType, then lets a matching card
	 * BIN override it; equals is called on the literal, so a null BIN simply falls through to the
	 * mapped name.
	 */
	public String getCardScheme() {
		String s = CardSchemeToType.displayNameForCode(getCardType());
		// a store card BIN gets its own display name
		return "510008".equals(getCardBin()) ? "Storecard" : s;
	}

	public String getCardType() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardType") : " ";
	}

	/**
	 * Read from the tender response directly rather than from its additional-data map, so the " "
	 * fallback does not apply.
	 */
	public String getPspAuthCode() {
		return tenderResponse.getAuthorisationCode();
	}

	public String getCardSummary() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardSummary") : " ";
	}

	public String getCardIssueNumber() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardIssueNumber") : " ";
	}

	public String getStartMonth() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("startMonth") : " ";
	}

	public String getStartYear() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("startYear") : " ";
	}

	public String getExpiryMonth() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("expiryMonth") : " ";
	}
	
	public String getExpiryYear() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("expiryYear") : " ";
	}
	
	/**
	 * Also read directly from the tender response, with no fallback.
	 */
	public String getTenderReference() {
		return tenderResponse.getRequestReference();
	}

	public String getTransactionType() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("transactionType") : " ";
	}

	public String getMerchantReference() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("merchantReference") : " ";
	}

	public String getPosAuthAmountCurrency() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("posAuthAmountCurrency") : " ";
	}

	public String getPosAuthAmountValue() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("posAuthAmountValue") : " ";
	}

	public String getTransactionReferenceNumber() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("transactionReferenceNumber") : " ";
	}
	
	public String getPosOriginalAmountValue() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("posOriginalAmountValue") : " ";
	}
	public String getPosAdditionalAmountValue() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("posAdditionalAmountValue") : " ";
	}
	
	public String getCardIssuerCountryId() {
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardIssuerCountryId") : " ";
	}

	public String getCardBin()
	{
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardBin") : " ";
	}

	public String getApplicationLabel()
	{
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("applicationLabel") : " ";
	}

	public String getCardHolderName()
	{
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardHolderName") : " ";
	}

    public String getCardHolderVerificationMethodResults()
	{
		return tenderResponse.getAdditionalData() != null ? tenderResponse.getAdditionalData().get("cardHolderVerificationMethodResults") : " ";
	}

    /**
     * Must be set before any getter above is called; only buildQueryString checks for null.
     */
    public void setTenderResponse(StatusTenderResponse tenderResponse) {
		this.tenderResponse = tenderResponse;
	}

	/**
	 * Returns an empty string when no tender response is set; otherwise every parameter, the first
	 * included, begins with an ampersand, so the result is a run of parameters rather than a
	 * standalone query.
	 */
	public String buildQueryString() {
		if (tenderResponse == null) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		// Values in this block are appended unencoded, exactly as the getters return them,
		// including " " or null.
		builder.append("&txdate=").append(getTxDate());
		builder.append("&txtime=").append(getTxTime());
		builder.append("&applicationPreferredName=").append(getApplicationPreferredName());
		builder.append("&aidCode=").append(getAid());
		builder.append("&mid=").append(getMid());
		builder.append("&tid=").append(getTid());
		builder.append("&posEntryMode=").append(getPosEntryMode());
		builder.append("&cardType=").append(getCardScheme());
		builder.append("&cardScheme=").append(getCardType());
		builder.append("&cardSummary=").append(getCardSummary());
		builder.append("&panseq=").append(getCardIssueNumber());
		builder.append("&startMonth=").append(getStartMonth());
		builder.append("&startYear=").append(getStartYear());
		builder.append("&expiryMonth=").append(getExpiryMonth());
		builder.append("&expiryYear=").append(getExpiryYear());
		builder.append("&tenderReference=").append(getTenderReference());
		builder.append("&transactionType=").append(getTransactionType());
		builder.append("&amountCurrency=").append(getPosAuthAmountCurrency());
		builder.append("&amountValue=").append(getPosAuthAmountValue());
		builder.append("&pspReference=").append(getTransactionReferenceNumber());
		builder.append("&originalAmount=").append(getPosOriginalAmountValue());
		builder.append("&originalAmountValue=").append(getPosOriginalAmountValue());
		builder.append("&issuerCountry=").append(getCardIssuerCountryId());
		builder.append("&cardBin=").append(getCardBin());
		builder.append("&applicationLabel=").append(getApplicationLabel());
		// The auth code parameter is left out entirely when Text.isBlank reports it blank.
		if (!Text.isBlank(getPspAuthCode())) {
			builder.append("&pspAuthCode=").append(getPspAuthCode());
		}
		// Unlike pspAuthCode, the additional amount is always sent, with 0 written when the value
		// is blank.
		if (!Text.isBlank(getPosAdditionalAmountValue())) {
			builder.append("&additionalAmountValue=").append(getPosAdditionalAmountValue());
		} else {
			builder.append("&additionalAmountValue=").append(0);
		}
		// These four free-text values are URL-encoded as UTF-8, and blank ones become empty
		// strings; if encoding throws, the exception is logged, the remaining parameters in this
		// block are skipped, and the rest of the string is still built.
		try {
			builder.append("&merchantReference=").append(Text.isBlank(getMerchantReference())?"":URLEncoder.encode(getMerchantReference(),"UTF-8"));
			builder.append("&cardHolderName=").append(Text.isBlank(getCardHolderName())?"":URLEncoder.encode(getCardHolderName(),"UTF-8"));
			builder.append("&merchantname1=").append(Text.isBlank(getMerchantName1())?"":URLEncoder.encode(getMerchantName1(),"UTF-8"));
			builder.append("&merchantname2=").append(Text.isBlank(getMerchantName2())?"":URLEncoder.encode(getMerchantName2(),"UTF-8"));
		} catch (UnsupportedEncodingException ex) {
			Log.e(logTag, "", ex);
		}
		// Appended last and outside the try, so it is present even when encoding fails.
		builder.append("&cardHolderVerficiationMethodResults=").append(getCardHolderVerificationMethodResults());
		return builder.toString();
	}
	
	@Override
	public String toString() {
		return describe();
	}

	/**
	 * Receipts are described only when set; the merchant names print even when null, and the
	 * additionalData line repeats the buildQueryString output, which is empty without a tender
	 * response.
	 */
	public String describe() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n\nPrintReceiptRequest\n");
		
		if (cardholderReceipt != null) {
			sb.append("cardholderReceipt        : ");
			sb.append(cardholderReceipt.describe());
			sb.append("\n");
		}
		if (merchantReceipt != null) {
			sb.append("merchantReceipt        : ");
			sb.append(merchantReceipt.describe());
			sb.append("\n");
		}
		sb.append("merchantname1        : ").append(merchantName1).append("\n");
		sb.append("merchantname2        : ").append(merchantName2).append("\n");
		sb.append("additionalData       : ").append(buildQueryString()).append("]");
		sb.append("-----------------------------\n");	
		
		return sb.toString();
	}




}
