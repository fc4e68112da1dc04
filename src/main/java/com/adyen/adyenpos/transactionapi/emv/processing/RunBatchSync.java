/*
 * Sends a batch sync request as XML to the sync service through RunSoapRequest and parses the
 * reply. When the service reports ACCEPTED, it deletes each batch listed in that request from
 * SyncActionDAO. The request is held in a static field between the two steps so the confirmation
 * step can read its batch list.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.util.Log;

import com.adyen.adyenpos.DAO.SyncActionDAO;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.BatchSyncRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.topsp.BatchSyncResponse;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.BatchSync;

public class RunBatchSync {

	private static final String TAG = "adyen-lib-" + RunBatchSync.class.getSimpleName();

	/**
	 * Set at the start of every runBatchSync call and read back by markBatchSyncsConfirmed.
	 */
	private static BatchSyncRequest batchSyncRequest;

	/**
	 * Sends a batch sync request
	 */
	public static BatchSyncResponse runBatchSync(BatchSyncRequest batchSyncReq, Context context) {
		batchSyncRequest = batchSyncReq;
		Log.i(TAG, "run BatchSync started");
		BatchSyncResponse response = null;

		try {
			String responseXml = (String) RunSoapRequest.exchangeWithSync("batchSync", batchSyncRequest.toXml(), context);
			response = BatchSyncResponse.parse(responseXml);
			if (response != null)
				markBatchSyncsConfirmed(response);
			else
				Log.i(TAG, "response: NULL");
		} catch (Exception e) {
			// A failure in serialising, exchanging or parsing is logged and leaves the response
			// null, so callers get null for both a failed call and an unparsable reply.
			LogDiagnose.logException(TAG, "ERROR: ", e, false);
		}
		Log.i(TAG, "run BatchSync completed");
		return response;
	}

	/**
	 * Mark the batchSyncs as confirmed
	 */
	private static void markBatchSyncsConfirmed(BatchSyncResponse response) {
		// Only ACCEPTED deletes anything. Each deletion is keyed by the batch id and the terminal
		// id from the request that was sent.
		if (com.adyen.services.posregistersync.BatchSyncResponse.BatchSyncStatus.ACCEPTED.equals(response.getStatus())) {
			for (BatchSync batchSync : batchSyncRequest.getBatchSyncList()) {
				SyncActionDAO.getInstance().deleteBatch(batchSync.getBatchId(), batchSync.getTerminalId());
			}
		}

	}

}
