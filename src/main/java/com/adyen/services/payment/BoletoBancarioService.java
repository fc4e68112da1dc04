/*
 * SOAP service with a single operation that turns a BoletoBancarioRequest into a
 * BoletoBancarioResponse. @MTOM turns on SOAP MTOM, so binary content in messages can travel as
 * attachments instead of inline text.
 */
package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;
import javax.xml.ws.soap.MTOM;

@WebService
@MTOM
public interface BoletoBancarioService {
    @WebMethod
    @WebResult(name="response")
    public BoletoBancarioResponse generateBoletoBancario(@WebParam(name="request")BoletoBancarioRequest request);
}
