/*
 * Builds a cancel-or-refund modification request from RefundData and the stored merchant code,
 * posts it as SOAP to the given POS service URL, and turns the reply into a ModificationResponse.
 * A null parse result is replaced by an empty response. When no SOAP fault was parsed, or the
 * exchange failed, an error message is derived from the raw reply or from the exception. Building
 * the request happens outside the try block, so a failure there propagates instead of being folded
 * into the response.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;
import android.text.TextUtils;

import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.modificationapi.CancelOrRefundPosModificationRequest;
import com.adyen.adyenpos.modificationapi.ModificationResponse;
import com.adyen.adyenpos.modificationapi.RefundData;
import com.adyen.library.util.LogDiagnose;
import com.adyen.library.util.Util;
import com.adyen.services.payment.PosRequestData;
import com.adyen.services.posregistersync.DiagnoseSyncRequest;
import com.adyen.util.Text;

import java.util.HashMap;
import java.util.Map;

/**
 * Run the cancelOrRefundPayment call
 */
public class RunCancelOrRefundPosPayment {

	private static final String TAG = "adyen-lib-" + RunCancelOrRefundPosPayment.class.getSimpleName();

	public static ModificationResponse runCancelOrRefundPayment(Context context, String serviceUrl, RefundData refundData) {
		CancelOrRefundPosModificationRequest refundRequest = buildCancelOrRefundRequest(context, serviceUrl, refundData);
		String responseString = null;
		// Starts as an empty object, so the catch block always has a response to write the error
		// into.
		ModificationResponse response = new ModificationResponse();

		try {
			responseString = (String) RunSoapRequest.exchangeWithPosService(serviceUrl, refundRequest.toSoapXml(), context);
			response = ModificationResponse.fromXml(responseString);
			if (response == null) {
				response = new ModificationResponse();
			}
			// Runs whenever the reply carries no parsed fault. On an ordinary reply the fault and
			// HTML lookups find nothing, and the message falls back to a stripped null exception
			// message.
			if (response == null || response.getFault() == null) {
				fillResponseMessage(response, responseString, null);
			}
		} catch (Exception e) {
			LogDiagnose.logException(TAG, "ERROR: ", e, false);
			// responseString is still null here when the exchange itself threw. When only parsing
			// threw, it holds the raw reply that the fault and HTML lookups can search.
			fillResponseMessage(response, responseString, e.getMessage());
		}

		// Logged as a REFUND_SCHEDULED event on both the success and failure paths, using the
		// request's string form.
		LogDiagnose.logInfoEvent(TAG, String.format("run CancelOrRefundPayment[%s] completed", refundRequest), DiagnoseSyncRequest.EventType.REFUND_SCHEDULED, false);
		return response;
	}

	/**
	 * Build the CancelOrRefundPosModificationRequest instance for the runCancelOrRefundPayment method
	 *
	 * @return CancelOrRefundPosModificationRequest
	 */
	private static CancelOrRefundPosModificationRequest buildCancelOrRefundRequest(Context context, String serviceUrl, RefundData refundData) {
		Preferences preferences = new Preferences(context);
		CancelOrRefundPosModificationRequest cancelOrRefundRequest = new CancelOrRefundPosModificationRequest(serviceUrl);
		PosRequestData posRequestData = new PosRequestData();

		// The reason is added to additionalData only when it has non-blank text. Otherwise
		// additionalData is left unset.
		if (!Text.isBlank(refundData.getCancelOrRefundReason())) {
			Map<String, String> additionalData = new HashMap<String, String>();

			additionalData.put("cancelOrRefundReason", refundData.getCancelOrRefundReason());

			cancelOrRefundRequest.setAdditionalData(additionalData);
		}

		cancelOrRefundRequest.setMerchantAccount(preferences.getMerchantCode());
		cancelOrRefundRequest.setAmount(refundData.getAmount());
		cancelOrRefundRequest.setReference(refundData.getReference());
		cancelOrRefundRequest.setTerminalId(refundData.getTerminalId());

		// Converts the amount value to a decimal string, e.g. a value of 1250 becomes "1250". A
		// null amount throws here, before the caller's try block.
		posRequestData.setAmountAuthorised(Long.toString(refundData.getAmount().getValue()));
		posRequestData.setOriginatorsTransactionReference(refundData.getOriginatorsTransactionReference());
		posRequestData.setSrcId(refundData.getSrcId());
		posRequestData.setTenderReference(refundData.getTenderReference());
		posRequestData.setTerminalIdentification(refundData.getTerminalIdentification());
		posRequestData.setTransactionType("20");
		// The tender reference is used again as the transaction reference number.
		posRequestData.setTrxRefNum(refundData.getTenderReference());
		posRequestData.setUniqueTerminalId(refundData.getUniqueTerminalId());

		cancelOrRefundRequest.setPosRequestData(posRequestData);

		return cancelOrRefundRequest;
	}

	/**
	 * Fill the response's errorMessage
	 */
	private static void fillResponseMessage(ModificationResponse response, String responseString, String exceptionMessage) {
		// Prefers a SOAP fault string, then HTML error text from the raw reply. Only when both are
		// empty does it use the exception message with its prefix stripped.
		String message = Util.getFaultString(responseString);
		if (TextUtils.isEmpty(message)) {
			message = Util.getHtmlErrorText(responseString);
		}

		response.setErrorMessage(TextUtils.isEmpty(message) ? Util.stripExceptionPrefix(exceptionMessage) : message);
	}

}
