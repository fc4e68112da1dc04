package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Definition for the DotPay payment method.
 */
@WebService
public interface DotpayService {
	    
	/**
	 * Starts a DotPay payment. Its result is then polled with statusDotpay.
	 */
	@WebMethod
	@WebResult(name="response")
	public BeginDotpayResponse beginDotpay(@WebParam(name="request")BeginDotpayRequest request);
	
	/**
	 * Used for polling for the result of a DotPay transaction.
	 */
	@WebMethod
	@WebResult(name="response")
	public StatusDotpayResponse statusDotpay(@WebParam(name="request")StatusDotpayRequest request);
}
