package com.adyen.services.payment;

import com.adyen.services.common.Amount;

import java.util.Map;

/**
 * Result object with the information about the checked (prepaid) card.
 */
public class BalanceCheckResult {
	public static enum BalanceCheckResponseCode {OK, NO_BALANCE, NOT_CHECKED, NOT_ALLOWED};

	/**
	 * PSP reference of the balance check. 
	 */
	private String pspReference;

	/**
	 * Current balance of the card.
	 */
    private Amount currentBalance;
    /**
     * Balance check response code.
     */
    private BalanceCheckResponseCode responseCode;
    /**
     * Additional data in key/value pairs.
     */
    private Map<String,String> additionalData;

    public String toString() {
        return "BalanceCheckResult[" +
               "pspReference=" + pspReference +
               "currentBalance=" + currentBalance +
               ",responseCode=" + responseCode +
               ",additionalData=" + additionalData +
               "]"; 
    }
}
