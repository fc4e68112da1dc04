package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Both operations take the same PhonePaymentRequest and return PhonePayment, under different
 * result element names.
 */
@WebService()
public interface PhonePaymentService {

	/**
	 * Retrieve the offer of a phone payment for a certain {@link PhonePaymentRequest request}.
	 * @return See {@link PhonePayment}.
	 */
	@WebMethod
	@WebResult(name = "phonePaymentOffer")
	public PhonePayment getOffer(
			@WebParam(name = "request")
			PhonePaymentRequest request);

    /**
     * Get the status of a phone payment for a certain {@link PhonePaymentRequest request}.
     * @return See {@link PhonePayment}.
     */
	@WebMethod
	@WebResult(name = "phonePaymentStatus")
	public PhonePayment getStatus(
			@WebParam(name = "request")
			PhonePaymentRequest request);

}
