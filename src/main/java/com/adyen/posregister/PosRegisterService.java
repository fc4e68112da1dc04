/*
 * Declares the SOAP operations of the payment device: create, query and update a tender, identify
 * the device, synchronise, and query stored transactions. Each takes one parameter named request
 * and answers with one result named response. A message body therefore wraps the fields in a
 * request child of the operation element, as StatusTenderRequest builds for statusTender. Renaming
 * any method here changes the operation name callers send.
 */
package com.adyen.posregister;

import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.LastTransactionsRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.LastTransactionsResponse;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint of the payment device (PosRegister). RunSoapRequest looks the called method up by its name.
 */
@WebService()
public interface PosRegisterService {

	@WebMethod()
	@WebResult(name = "response")
	public CreateTenderResponse createTender(@WebParam(name = "request") CreateTenderRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public StatusTenderResponse statusTender(@WebParam(name = "request") StatusTenderRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public UpdateTenderResponse updateTender(@WebParam(name = "request") UpdateTenderRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public IdentifyPaymentDeviceResponse identifyPaymentDevice(@WebParam(name = "request") IdentifyPaymentDeviceRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public SynchroniseResponse synchronise(@WebParam(name = "request") SynchroniseRequest request);

	/**
	 * The operation is named txStoreQuery, though it takes and returns the last-transactions
	 * types.
	 */
	@WebMethod()
	@WebResult(name = "response")
	public LastTransactionsResponse txStoreQuery(@WebParam(name = "request") LastTransactionsRequest request);
}
