/*
 * Submits one refund, passed as the first execute argument, and reports the outcome to an optional
 * RefundCompleteListener. Without a network, or with an unreachable payment URL, the refund is
 * stored as PENDING and reported as QUEUED, so the pending-refund task can resend it during a
 * later PSP sync. Otherwise it is sent as a scheduleRefund. An error message gives ERROR, or
 * ERROR_BADCREDENTIALS for the HTTP 401 text, and nothing is stored. A response stores the refund
 * as SUBMITTED and gives OK.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.adyen.adyenpos.DAO.RefundDAO;
import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.modificationapi.ModificationResponse;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunCancelOrRefundPosPayment;
import com.adyen.library.R;
import com.adyen.library.RefundCompleteListener;
import com.adyen.library.util.LogDiagnose;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

public class RefundPosPaymentTask  extends AsyncTask<Object, Void, RefundCompleteListener.CompletedStatus> {

	/** Logging tag */
	private static final String TAG = "adyen-lib-" + RefundPosPaymentTask.class.getSimpleName();
	
	private RefundCompleteListener listener;
	private Context context;

	public RefundPosPaymentTask(Context context, RefundCompleteListener listener) {  		

        this.listener = listener;
        this.context = context;
      }
	
	@Override
	protected RefundCompleteListener.CompletedStatus doInBackground(Object... params) {
		LogDiagnose.logDebugEvent(TAG, "Refund payment task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, false);
		
		// Only params[0] is read; a first argument that is not a RefundData throws
		// ClassCastException, and calling execute with no arguments throws
		// ArrayIndexOutOfBoundsException.
		RefundData refundData = (RefundData)params[0];
		
		// Short-circuit order: reachability of the payment URL is probed only when a network is
		// available.
		if (!UrlPostClient.isNetworkAvailable(context) || !UrlPostClient.isReachable2(Constants.getPaymentUrl(), false)) {
			refundData.setStatus(RefundData.Status.PENDING);
			RefundDAO.getInstance().insert(refundData);
			LogDiagnose.logDebugEvent(TAG, String.format("Refund queued: %s", refundData), DiagnoseSyncRequest.EventType.REFUND_SCHEDULED, false);
			return RefundCompleteListener.CompletedStatus.QUEUED;
		} else {
			ModificationResponse result = RunCancelOrRefundPosPayment.runCancelOrRefundPayment(context, "scheduleRefund", refundData);
			if(result != null) {
				// An error message wins over a response, so a result carrying both is reported as
				// a failure and is not stored.
				if(!Text.isBlank(result.getErrorMessage())) {
					LogDiagnose.logDebugEvent(TAG, String.format("Refund failed: %s", refundData), DiagnoseSyncRequest.EventType.REFUND_NOT_SCHEDULED, false);
					// The whole message is compared ignoring case, so "http status 401" also gives
					// ERROR_BADCREDENTIALS, but a message with any extra text falls through to
					// ERROR.
					if("HTTP Status 401".equalsIgnoreCase(result.getErrorMessage())) {
						return RefundCompleteListener.CompletedStatus.ERROR_BADCREDENTIALS;
					} else {
						return RefundCompleteListener.CompletedStatus.ERROR;
					}
				} else if (result.getResponse() != null) { // success
					refundData.setStatus(RefundData.Status.SUBMITTED);
					RefundDAO.getInstance().insert(refundData);
					LogDiagnose.logDebugEvent(TAG, String.format("Refund submitted: %s", refundData), DiagnoseSyncRequest.EventType.REFUND_SCHEDULED, false);
					return RefundCompleteListener.CompletedStatus.OK;
				}
			}
			// A null result or one with neither error nor response is stored as PENDING
			// so a later sync can resend it.
			refundData.setStatus(RefundData.Status.PENDING);
			RefundDAO.getInstance().insert(refundData);
			LogDiagnose.logDebugEvent(TAG, String.format("Refund queued: %s", refundData), DiagnoseSyncRequest.EventType.REFUND_SCHEDULED, false);
			return RefundCompleteListener.CompletedStatus.QUEUED;
		}
	}


	@Override
	protected void onPostExecute(RefundCompleteListener.CompletedStatus result) {
		LogDiagnose.logDebugEvent(TAG, "Refund payment task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, false);
		LogDiagnose.logDebug(TAG, String.format("refundCompleteListener.onRefundComplete: %s", result), false);
		if(listener!=null) {
			// Each status gets its own string; any value that is not QUEUED, OK or
			// ERROR_BADCREDENTIALS, including null, is reported as ERROR.
			if(RefundCompleteListener.CompletedStatus.QUEUED == result) {
				listener.onRefundComplete(RefundCompleteListener.CompletedStatus.QUEUED, context.getString(R.string.transaction_refund_queued));
			} else if(RefundCompleteListener.CompletedStatus.OK == result) {
				listener.onRefundComplete(RefundCompleteListener.CompletedStatus.OK,context.getString(R.string.transaction_refund_submitted));
			} else if(RefundCompleteListener.CompletedStatus.ERROR_BADCREDENTIALS == result) {
				listener.onRefundComplete(RefundCompleteListener.CompletedStatus.ERROR_BADCREDENTIALS,context.getString(R.string.error_bad_credentials));
			} else {
				listener.onRefundComplete(RefundCompleteListener.CompletedStatus.ERROR,context.getString(R.string.transaction_refund_error_fail));
			}
		}

		super.onPostExecute(result);
	}
}
