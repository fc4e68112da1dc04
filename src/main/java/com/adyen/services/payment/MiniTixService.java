package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Definition for the MiniTix prepaid payment method. Use statusMiniTix to poll for the result
 * of the payment initiated by beginMiniTix.
 */
@WebService
public interface MiniTixService {
    	    
	/**
	 * Starts a MiniTix payment. Its outcome is then polled with statusMiniTix.
	 */
	@WebMethod
	@WebResult(name="response")
	public BeginMiniTixResponse beginMiniTix(@WebParam(name="request")BeginMiniTixRequest request);
	
	/**
	 * Used for polling for the result of a MiniTix transaction. 
	 */
	@WebMethod
	@WebResult(name="response")
	public StatusMiniTixResponse statusMiniTix(@WebParam(name="request")StatusMiniTixRequest request);
}
