package com.adyen.library.callbacks;

import com.adyen.services.common.Amount;

/**
 * Carries the original and converted amounts together with fee, rate, markup and source as
 * strings; it does not extend GenericCallbackRequest.
 */
public class DynamiCurrencyConversionRequest {

	private Amount amount;

	private Amount convertedAmount;
	
	private String commissionFee;
	
	private String exchangeRate;
	
	private String markup;
	
	private String source;
	
	/**
	 * @param amount the amount to set
	 */
	public void setAmount(Amount amount) {
		this.amount = amount;
	}

	/**
	 * @param convertedAmount the convertedAmount to set
	 */
	public void setConvertedAmount(Amount convertedAmount) {
		this.convertedAmount = convertedAmount;
	}

	/**
	 * @param commissionFee the commissionFee to set
	 */
	public void setCommissionFee(String commissionFee) {
		this.commissionFee = commissionFee;
	}

	/**
	 * @param exchangeRate the exchangeRate to set
	 */
	public void setExchangeRate(String exchangeRate) {
		this.exchangeRate = exchangeRate;
	}

	/**
	 * @param markup the markup to set
	 */
	public void setMarkup(String markup) {
		this.markup = markup;
	}

	/**
	 * @param source the source to set
	 */
	public void setSource(String source) {
		this.source = source;
	}

	/**
	 * Unlike the other callback objects, every field is printed even when null, showing as "null",
	 * and the separator line comes last.
	 */
	public String describe() {
		
		StringBuilder sb = new StringBuilder();
		
		sb.append("\n\nDynamiCurrencyConversionRequest\n");
		sb.append("amount        \t: " + amount + "\n");
		sb.append("convertedAmount  : " + convertedAmount + "\n");
		sb.append("commissionFee    : " + commissionFee + "\n");
		sb.append("exchangeRate    \t: " + exchangeRate + "\n");
		sb.append("markup    \t\t: " + markup + "\n");
		sb.append("source    \t\t: " + source + "\n");
		sb.append("-----------------------------\n");
		
		return sb.toString();
	}
	
	@Override
	public String toString() {
		return describe();
	}
	
	
}
