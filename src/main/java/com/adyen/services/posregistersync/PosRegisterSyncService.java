package com.adyen.services.posregistersync;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * SOAP endpoint of the PSP for synchronising devices, batches, transactions, logs and diagnostics.
 * RunSoapRequest looks the called method up by its name.
 */
@WebService()
public interface PosRegisterSyncService {

	@WebMethod()
	@WebResult(name = "response")
	public SyncActionResponse syncAction(@WebParam(name = "request") SyncActionRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public BatchSyncResponse batchSync(@WebParam(name = "request") BatchSyncRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public TransactionSyncResponse transactionSync(@WebParam(name = "request") TransactionSyncRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public LogSyncResponse logSync(@WebParam(name = "request") LogSyncRequest request);

	@WebMethod()
	@WebResult(name = "response")
	public DiagnoseSyncResponse diagnoseSync(@WebParam(name = "request") DiagnoseSyncRequest request);
}
