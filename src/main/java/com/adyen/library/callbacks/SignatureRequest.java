/*
 * Holds the data shown while asking a cardholder to sign: amounts and currency as strings,
 * merchant names, card details and a signature image with a MIME type. The amounts, currency,
 * names and image are write-only here, while the card details have getters and setters. describe
 * prints only the amount, currency and merchant-name fields.
 */
package com.adyen.library.callbacks;

/**
 * Request for a cardholder signature, carrying the amount, currency, merchant
 * names and card details of the transaction.
 */
public class SignatureRequest extends GenericCallbackRequest {
	
	private String cardSummary;
	private String cardHolderName;
	private String cardBin;
	
	private String amount;
    private String updatedAmount;
	private String currency;
	private String merchantName1;
	private String merchantName2;
	private byte[] signatureImage;
	private String mimeType;
	
	/**
	 * The MIME type is fixed to image/jpeg here and has no setter, so every instance reports JPEG
	 * from getMimeType.
	 */
	public SignatureRequest()
	{
		this.mimeType = "image/jpeg";
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

    public void setUpdatedAmount(String updatedAmount) {
        this.updatedAmount = updatedAmount;
    }

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setMerchantName1(String merchantName1) {
		this.merchantName1 = merchantName1;
	}

	public void setMerchantName2(String merchantName2) {
		this.merchantName2 = merchantName2;
	}
	
	public String getMimeType() {
		return mimeType;
	}

	public String getCardSummary() {
		return cardSummary;
	}

	public void setCardSummary(String cardSummary) {
		this.cardSummary = cardSummary;
	}

	public String getCardHolderName() {
		return cardHolderName;
	}

	public void setCardHolderName(String cardHolderName) {
		this.cardHolderName = cardHolderName;
	}

	public String getCardBin() {
		return cardBin;
	}

	public void setCardBin(String cardBin) {
		this.cardBin = cardBin;
	}

	public void setSignatureImage(byte[] signatureImage) {
		this.signatureImage = signatureImage;
	}
	
	@Override
	public String toString() {
		return describe();
	}

	/**
	 * Card details and the signature image are left out of this text; unset fields print as null
	 * because string concatenation renders null that way.
	 */
	public String describe() {
		
		StringBuilder sb = new StringBuilder();

		sb.append("\n\nSignatureRequest\n");
		sb.append("-----------------------------\n");

		sb.append("amount        : "      + amount + "\n");

		sb.append("updatedAmount        : "      + updatedAmount + "\n");
		sb.append("currency        : "   + currency    + "\n");
		sb.append("merchantname1        : " + merchantName1 + "\n");
		sb.append("merchantname2        : " + merchantName2 + "\n");
		
		
		return sb.toString();
	}
}
