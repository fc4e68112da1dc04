/*
 * SOAP interface with one operation that accepts a BeginCustomPaymentRequest named "request" and
 * returns a BeginCustomPaymentResponse named "response".
 */
package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Definition for the CustomPayment payment method.
 */
@WebService
public interface CustomPaymentService {
	    
	@WebMethod
	@WebResult(name="response")
	public BeginCustomPaymentResponse beginCustomPayment(@WebParam(name="request")BeginCustomPaymentRequest request);
}
