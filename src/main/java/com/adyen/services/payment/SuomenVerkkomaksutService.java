package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint for Suomen Verkkomaksut payments. Both operations use the element names "request"
 * and "response", so renaming them breaks the contract.
 */
@WebService()
public interface SuomenVerkkomaksutService {

	/**
	 * Begin a Suomen Verkkomaksut payment.
	 * @return See {@link BeginSuomenVerkkomaksutResponse}.
	 */
	@WebMethod()
	@WebResult(name = "response")
	public BeginSuomenVerkkomaksutResponse beginSuomenVerkkomaksut(
			@WebParam(name = "request")
			BeginSuomenVerkkomaksutRequest request);

	/**
	 * Query the status of a Suomen Verkkomaksut payment.
	 * @return See {@link StatusSuomenVerkkomaksutResponse}.
	 */
	@WebMethod()
	@WebResult(name = "response")
	public StatusSuomenVerkkomaksutResponse statusSuomenVerkkomaksut(
			@WebParam(name = "request")
			StatusSuomenVerkkomaksutRequest request);

}
