package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint for POS operations. Most take PaymentRequestPos and return PaymentResultPos; the
 * modification calls take PosCancelOrRefundModificationRequest.
 */
@WebService()
public interface PosService {
	
	/**
	 * Authorise a transaction.
	 * 
	 * @param request See {@link PaymentRequestPos}.
	 * @return See {@link PaymentResultPos}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResultPos authorise(
			@WebParam(name = "request") PaymentRequestPos request);

	/**
	 * Authorise and capture a transaction.
	 * 
	 * @param request See {@link PaymentRequestPos}.
	 * @return See {@link PaymentResultPos}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResultPos authCapture(
			@WebParam(name = "request") PaymentRequestPos request);
	
	/**
	 * Authorise a refund.
	 * 
	 * @param request See {@link PaymentRequestPos}.
	 * @return See {@link PaymentResultPos}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResultPos authRefund(
			@WebParam(name = "request") PaymentRequestPos request);

	/**
	 * Cancel or refund a transaction.
	 * 
	 * @param modificationRequest See {@link PosCancelOrRefundModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "cancelOrRefundResult")
	public ModificationResult cancelOrRefund(
			@WebParam(name = "modificationRequest") PosCancelOrRefundModificationRequest modificationRequest);

	
	/**
	 * Schedule a refund.
	 * 
	 * @param modificationRequest See {@link PosCancelOrRefundModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "cancelOrRefundResult")
	public ModificationResult scheduleRefund(
			@WebParam(name = "modificationRequest") PosCancelOrRefundModificationRequest modificationRequest);
	
	/**
	 * Reversal of an authorisation.
	 * 
	 * @param request See {@link PaymentRequestPos}.
	 * @return See {@link PaymentResultPos}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResultPos reversal(
			@WebParam(name = "request") PaymentRequestPos request);
	
	/**
	 * Refund with full card data.
	 * 
	 * @param request See {@link PaymentRequestPos}.
	 * @return See {@link PaymentResultPos}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResultPos refundWithData(
			@WebParam(name = "request") PaymentRequestPos request);
	
	/**
	 * Validate a request.
	 * 
	 * @param request See {@link PaymentRequestPos}.
	 * @return See {@link PaymentResultPos}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResultPos validate(
			@WebParam(name = "request") PaymentRequestPos request);	
	
}
