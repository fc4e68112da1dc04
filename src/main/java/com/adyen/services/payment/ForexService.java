/*
 * SOAP interface offering two ways to get a currency quote, both returning a ForexQuoteResponse.
 * One derives the quote from a full payment request, for dynamic currency conversion. The other
 * takes a dedicated ForexQuoteRequest naming the target currency.
 */
package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService
public interface ForexService {
    
    /**
     * Takes a whole PaymentRequest as input, not a ForexQuoteRequest.
     */
    @WebMethod
    @WebResult(name="forexQuoteResponse")
    public ForexQuoteResponse getDCCQuote(@WebParam(name="paymentRequest")PaymentRequest paymentRequest);
    
    @WebMethod
    @WebResult(name="forexQuoteResponse")
    public ForexQuoteResponse getForexQuote(@WebParam(name="forexQuoteRequest")ForexQuoteRequest forexQuoteRequest);
}
