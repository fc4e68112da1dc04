/*
 * Reverses payments still recorded in an in-progress processing state. Once network and payment
 * URL reachability checks pass, it loads the payments in the states named by
 * Util.getInProgressStateNames. For each one it builds a refund flagged as a technical reversal
 * and sends it as a cancelOrRefund. When the server answers, the payment is marked with tender
 * state ERROR and processing state Reversed and stored again with the modification PSP reference.
 * A result with an error message ends the whole run.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.adyen.adyenpos.DAO.InitiatedTransaction;
import com.adyen.adyenpos.DAO.InitiatedTransactionDAO;
import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.modificationapi.ModificationResponse;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunCancelOrRefundPosPayment;
import com.adyen.library.Payment;
import com.adyen.library.ProcessingState;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.posregister.TenderStates;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

import java.util.List;

public class TechnicalReversalTask  extends AsyncTask<Void, Void, Void> {

	/** Logging tag */
	private static final String TAG = "adyen-lib-" + TechnicalReversalTask.class.getSimpleName();

	private Context context;

	public TechnicalReversalTask(Context context) {  
        this.context = context;
      }

	@Override
	protected Void doInBackground(Void... params) {
		LogDiagnose.logDebugEvent(TAG, "Technical reversal task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, false);

		try {
			// Without a network or a reachable payment URL, nothing is reversed and the payments
			// keep their in-progress state until a later run.
			if(!UrlPostClient.isNetworkAvailable(context)){
				return null;
			}
			if(!UrlPostClient.isReachable2(Constants.getPaymentUrl(), false)){
				return null;
			}

			List<Payment> payments = InitiatedTransactionDAO.getInstance().findByProcessingStates(Util.getInProgressStateNames(), false);
			if(payments != null) {
				// Payments are sent one at a time; a null result skips that payment, leaving it in
				// its in-progress state for the next run.
				for(Payment payment : payments) {
					RefundData refundData = Util.buildRefundData(payment);
					refundData.setTechnicalReversal(true);
					refundData.setReason("Refund due to technical reversal");
					ModificationResponse result = RunCancelOrRefundPosPayment.runCancelOrRefundPayment(context, "cancelOrRefund", refundData);
					if(result != null) {
						// Any error message, the HTTP 401 text or not, returns immediately, so the
						// payments later in the list wait for a later run.
						if(!Text.isBlank(result.getErrorMessage())) {
							LogDiagnose.logDebugEvent(TAG, String.format("Refund failed: %s", refundData), DiagnoseSyncRequest.EventType.REFUND_NOT_SCHEDULED, false);
							if("HTTP Status 401".equalsIgnoreCase(result.getErrorMessage())) {
								return null;
							} else {
								return null;
							}
						} else if (result.getResponse() != null) { // success
							LogDiagnose.logDebugEvent(TAG, String.format("Refund submitted: %s", refundData), DiagnoseSyncRequest.EventType.REFUND_SCHEDULED, false);

							payment.setTenderState(TenderStates.ERROR.name());
							payment.setProcessingState(ProcessingState.Reversed.name());
							// The record is rebuilt from the updated payment, so the stored copy
							// carries ERROR and Reversed together with the reversal's own PSP
							// reference.
							InitiatedTransaction actualState = InitiatedTransaction.createFromPayment(payment);
							actualState.setState(actualState.getState());
							actualState.setModificationPspReference(result.getPspReference());
							InitiatedTransactionDAO.getInstance().insert(actualState);
						}
					}
				}
			}
		} catch (Exception e) {
			// Exceptions, including those from the DAO lookup, are only logged and end the run
			// early.
			LogDiagnose.logException(TAG, "", e, false);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		LogDiagnose.logDebugEvent(TAG, "Technical reversal task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, false);

		super.onPostExecute(result);
	}
}
