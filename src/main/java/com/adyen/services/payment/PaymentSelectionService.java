package com.adyen.services.payment;

import java.util.Set;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint for the payment variants of a merchant account. The result element names are part
 * of the wire contract, including the "royaltyVariants" spelling for loyalty variants.
 */
@WebService()
public interface PaymentSelectionService {
	/**
	 * Retrieve the loyalty payment variants of the specified merchant account.
	 * @param merchantCode Merchant account code.
	 * @return The loyalty variants.
	 */
	@WebMethod()
	@WebResult(name = "royaltyVariants")
	public Set<Object> getLoyaltyVariants(
			@WebParam(name = "merchantCode") String merchantCode);

	/**
	 * Retrieve the payment variants that can be displayed for the specified merchant account.
	 * @param merchantCode The merchant account code to get the displayable variants for.
	 * @return The displayable variants.
	 */
	@WebMethod()
	@WebResult(name = "displayableVariants")
	public Set<Object> getDisplayableVariants(
			@WebParam(name = "merchantCode") String merchantCode);
}
