package com.adyen.services.interfaces;

/**
 * A request made on behalf of a merchant account.
 */
public interface MerchantAccountRequestInterface {

	String getMerchantAccount();
}
