package com.adyen.services.payment;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint for TrustPay bank lists. The parameter travels as element "CNT", not
 * "countryCode", and the list elements are untyped Objects.
 */
@WebService()
public interface TrustPayService {

	/**
	 * Retrieve a list of banks for the TrustPay payment method.
	 * @param countryCode Country code for which the list of banks is retrieved.
	 */
	@WebMethod()
    @WebResult(name = "bankList")
    public List<Object> retrieveBankList(
        @WebParam(name = "CNT")
        String countryCode);

}
