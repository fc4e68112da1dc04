/*
 * SOAP interface for iDEAL with three operations. The first fetches the issuer list, the second
 * starts a payment from a BeginIdealRequest, and the third looks up a payment's status from a
 * StatusIdealRequest. Each call is separate, and only the issuer list call takes no input.
 */
package com.adyen.services.payment;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Definition for the iDEAL payment method.
 */
@WebService
public interface IdealService {
	    
    /**
     * Takes no parameters and returns the issuers as an untyped List<Object>.
     */
    @WebMethod
    @WebResult(name="idealIssuerList")
    public List<Object> retrieveIdealIssuerList();

    @WebMethod
	@WebResult(name="response")
    public BeginIdealResponse beginIdealPayment(@WebParam(name="request")BeginIdealRequest request);

    /**
     * Status lookup runs separately from beginIdealPayment and has its own request and response
     * types.
     */
    @WebMethod
	@WebResult(name="response")
    public StatusIdealResponse retrieveStatusIdealPayment(@WebParam(name="request")StatusIdealRequest request);

}
