package com.adyen.services.payment;

import com.adyen.services.common.Amount;

/**
 * Asks for the value of baseAmount in targetCurrency on behalf of an account.
 */
public class ForexQuoteRequest {
    /**
     * Amount for which the value in another currency is requested.
     */
	private Amount baseAmount;
	/**
	 * Type of the forex quote.
	 */
	private String forexType;
	/**
	 * Defines the target currency of the requested quote. See ISO 4217. 
	 */
	private String targetCurrency;
	/**
	 * The merchant account you are doing the forex request for.
	 */
	private String account;
    /**
     * The account type of the parameter account.
     */
	private String accountType;
    /**
     * Reference to the transaction.
     */
    private String reference;

    public String toString() {
        return this.getClass().getSimpleName() +
        "[account=" + account + 
        ",accountType=" + accountType +
        ",reference=" + reference + 
        ",forexType=" + forexType + 
        ",baseAmount=" + baseAmount + 
        ",targetCurrency=" + targetCurrency + 
        "]"; 
    }	
}
