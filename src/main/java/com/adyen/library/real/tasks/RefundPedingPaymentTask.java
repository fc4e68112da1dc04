/*
 * Resends refunds stored locally with PENDING status. After checking that a network is available
 * and the payment URL answers, it lists the PENDING refunds and looks up each one's original
 * payment by PSP reference or, failing that, by tender reference. It rebuilds the refund from that
 * payment while keeping the stored id, amount and merchant reference, and submits it as a
 * scheduleRefund. Refunds the server answers are inserted again as SUBMITTED; the rest stay
 * PENDING for a later run.
 */
package com.adyen.library.real.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.adyen.adyenpos.DAO.InitiatedTransactionDAO;
import com.adyen.adyenpos.DAO.RefundDAO;
import com.adyen.adyenpos.generic.Constants;
import com.adyen.adyenpos.modificationapi.ModificationResponse;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.adyenpos.transactionapi.emv.processing.RunCancelOrRefundPosPayment;
import com.adyen.library.Payment;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.transport.UrlPostClient;
import com.adyen.util.Text;

import java.util.List;

public class RefundPedingPaymentTask  extends AsyncTask<Void, Void, Void> {

	/** Logging tag */
	private static final String TAG = "adyen-lib-" + RefundPedingPaymentTask.class.getSimpleName();

	private Context context;

	public RefundPedingPaymentTask(Context context) {  
        this.context = context;
      }

	@Override
	protected Void doInBackground(Void... params) {
		LogDiagnose.logDebugEvent(TAG, "Refund PENDING payments task started", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_STARTED, false);

		try {
			// With no network or an unreachable payment URL the task returns at once and every
			// refund stays PENDING.
			if(!UrlPostClient.isNetworkAvailable(context)){
				return null;
			}
			if(!UrlPostClient.isReachable2(Constants.getPaymentUrl(), false)){
				return null;
			}
			List<RefundData> pendingRefundDataList = RefundDAO.getInstance().listByStatus(RefundData.Status.PENDING);
			if(pendingRefundDataList != null) {
				LogDiagnose.logDebug(TAG, String.format("pending refunds : %s", pendingRefundDataList.size()), false);
				for (RefundData pendingRefundData : pendingRefundDataList) {
					Payment payment = null;
					// The PSP reference takes priority; a refund with both references blank, or
					// whose payment is not found, is skipped and stays PENDING.
					if(!Text.isBlank(pendingRefundData.getPspReference())) {
						payment = InitiatedTransactionDAO.getInstance().findByPspReference(pendingRefundData.getPspReference());
					} else if(!Text.isBlank(pendingRefundData.getTenderReference())) {
						payment = InitiatedTransactionDAO.getInstance().findByTenderReference(pendingRefundData.getTenderReference());
					}
					if (payment != null) {
						RefundData refundData = Util.buildRefundData(payment);
						// Values built from the payment are overwritten with the stored refund's
						// id, amount and merchant reference, so the submitted amount is the stored
						// one and the insert below carries the stored record's id.
						refundData.setId(pendingRefundData.getId());
						refundData.setAmount(pendingRefundData.getAmount());
						refundData.setMerchantReference(pendingRefundData.getMerchantReference());
						ModificationResponse result = RunCancelOrRefundPosPayment.runCancelOrRefundPayment(context, "scheduleRefund", refundData);
						// An error-only or null result leaves the stored record untouched, so it
						// is retried on the next run.
						if (result != null && result.getResponse() != null) { // success
							refundData.setStatus(RefundData.Status.SUBMITTED);
							RefundDAO.getInstance().insert(refundData);
						}
					}
				}
			} else {
				LogDiagnose.logDebug(TAG, "no pending refunds", false);
			}
		} catch (Exception e) {
			LogDiagnose.logException(TAG, "", e, false);
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		LogDiagnose.logDebugEvent(TAG, "Refund PENDING payments task completed", DiagnoseSyncRequest.EventType.BACKGROUND_PROCESS_COMPLETED, false);

		super.onPostExecute(result);
	}
}
