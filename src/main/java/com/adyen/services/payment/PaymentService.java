package com.adyen.services.payment;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

import org.adyen.mvesoap.annotations.HideInWSDL;

/**
 * Main SOAP payment endpoint. The parameter and result names in the annotations are the XML
 * element names clients send and receive, so changing one breaks existing clients.
 */
@WebService()
public interface PaymentService {

	/**
	 * Check address verification.
	 * 
	 * @param request See {@link AddressCheckRequest}.
	 * @return See {@link AddressCheckResult}.
	 */
	@WebMethod()
	@WebResult(name = "response")
	@HideInWSDL
	public AddressCheckResult addressCheck(
			@WebParam(name = "request") AddressCheckRequest request);

	/**
	 * Authorise a payment.
	 * 
	 * @param paymentRequest See {@link PaymentRequest}.
	 * @return See {@link PaymentResult}.
	 */
	@WebMethod()
	@WebResult(name = "paymentResult")
	public PaymentResult authorise(
			@WebParam(name = "paymentRequest") PaymentRequest paymentRequest);

	/**
	 * Authorise a 3-D Secure payment.
	 * 
	 * @param paymentRequest3d See {@link PaymentRequest3d}.
	 * @return See {@link PaymentResult}.
	 */
	@WebMethod()
	@WebResult(name = "paymentResult")
	public PaymentResult authorise3d(
			@WebParam(name = "paymentRequest3d") PaymentRequest3d paymentRequest3d);

	/**
	 * Accept a referred payment.
	 * 
	 * @param modificationRequest See {@link ModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "authoriseReferralResult")
	public ModificationResult authoriseReferral(
			@WebParam(name = "modificationRequest") ModificationRequest modificationRequest);

	/**
	 * Query the balance of a payment card.
	 * 
	 * @param request See {@link BalanceCheckRequest}.
	 * @return See {@link BalanceCheckResult}.
	 */
	@WebMethod()
	@WebResult(name = "response")
	public BalanceCheckResult balanceCheck(
			@WebParam(name = "request") BalanceCheckRequest request);

	/**
	 * Cancel an authorised payment.
	 * 
	 * @param modificationRequest See {@link ModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "cancelResult")
	public ModificationResult cancel(
			@WebParam(name = "modificationRequest") ModificationRequest modificationRequest);

	/**
	 * Cancel or refund a payment.
	 * 
	 * @param modificationRequest See {@link ModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "cancelOrRefundResult")
	public ModificationResult cancelOrRefund(
			@WebParam(name = "modificationRequest") ModificationRequest modificationRequest);

	/**
	 * Capture an authorised payment.
	 * 
	 * @param modificationRequest See {@link ModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "captureResult")
	public ModificationResult capture(
			@WebParam(name = "modificationRequest") ModificationRequest modificationRequest);

	/**
	 * Check a payment for fraud.
	 * 
	 * @param paymentRequest See {@link PaymentRequest}.
	 * @return See {@link PaymentResult}.
	 */
	@WebMethod()
	@WebResult(name = "paymentResult")
	public PaymentResult checkFraud(
			@WebParam(name = "paymentRequest") PaymentRequest paymentRequest);

	/**
	 * Directly debit a recurring contract.
	 * 
	 * @param request See {@link DirectDebitRequest}.
	 * @return See {@link DirectDebitResponse}.
	 */
	@WebMethod()
	@WebResult(name = "response")
	public DirectDebitResponse directdebit(
			@WebParam(name = "request") DirectDebitRequest request);

	/**
	 * Execute a fund transfer.
	 * 
	 * @param request See {@link FundTransferRequest}.
	 * @return See {@link FundTransferResult}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public FundTransferResult fundTransfer(
			@WebParam(name = "request") FundTransferRequest request);

	/**
	 * Issue a refund on an authorised payment.
	 * 
	 * @param modificationRequest See {@link ModificationRequest}.
	 * @return See {@link ModificationResult}.
	 */
	@WebMethod()
	@WebResult(name = "refundResult")
	public ModificationResult refund(
			@WebParam(name = "modificationRequest") ModificationRequest modificationRequest);

	/**
	 * Execute a refund with full card data.
	 * 
	 * @param request See {@link PaymentRequest}.
	 * @return See {@link PaymentResult}.
	 */
	@WebMethod()
	@WebResult(name = "result")
	public PaymentResult refundWithData(
			@WebParam(name = "request") PaymentRequest request);
}
