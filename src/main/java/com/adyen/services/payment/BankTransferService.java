/*
 * SOAP service interface whose one operation takes a BankTransferRequest named "request" and
 * returns a TransferOffer named "transferOffer".
 */
package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService
public interface BankTransferService {
    
    @WebMethod
    @WebResult(name="transferOffer")
    public TransferOffer  getOffer(@WebParam(name="request")BankTransferRequest request);
}
