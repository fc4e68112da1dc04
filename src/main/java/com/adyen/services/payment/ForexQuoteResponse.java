/*
 * Wraps one ForexQuote, and toString delegates to the quote's own toString.
 */
package com.adyen.services.payment;

public class ForexQuoteResponse {
	private ForexQuote quote;
	
	public String toString()
	{
		return this.getClass().getSimpleName() + "[quote=" + quote + "]";
	}
}
