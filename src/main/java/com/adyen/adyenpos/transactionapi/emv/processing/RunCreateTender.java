/*
 * Builds a createTender request from TransactionData plus the merchant code and terminal id held
 * in preferences. It sends the request as XML to the default device through RunSoapRequest and
 * parses the reply into a CreateTenderResponse. The start, the end and any failure are logged
 * against the transaction's tender reference. A failed exchange or parse is logged and yields
 * null, so callers must handle a null response.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;

import com.adyen.adyenpos.generic.DevicePreferences;
import com.adyen.adyenpos.generic.Preferences;
import com.adyen.adyenpos.transactionapi.TransactionData;
import com.adyen.library.util.LogTransaction;
import com.adyen.xmlmessage.CreateTenderRequest;
import com.adyen.xmlmessage.CreateTenderResponse;

/**
 * Run the createTender call
 */
public class RunCreateTender {

	private final static String TAG = "adyen-lib-" + RunCreateTender.class.getSimpleName();

	/**
	 * Run the create tender call
	 */
	public static CreateTenderResponse runCreateTender(TransactionData td, Context context) {

		// td is dereferenced before anything else, so a null td throws before any request is
		// built.
		LogTransaction.logInfo(TAG, "run CreateTender (TransactionData) started", td.getTenderReference());

		CreateTenderRequest request = buildCreateTenderRequest(td, context);

		CreateTenderResponse response = sendCreateTenderRequest(request, td, context);

		LogTransaction.logInfo(TAG, "run CreateTender (TransactionData) completed", td.getTenderReference());
		return response;
	}

	private static CreateTenderResponse sendCreateTenderRequest(CreateTenderRequest request, TransactionData td, Context context) {

		CreateTenderResponse response = null;

		try {
			// Serialisation, the exchange and parsing share one try block, so an error in any of
			// them ends with the same null result.
			String responseXml = (String) RunSoapRequest.exchangeWithDefaultDevice("createTender", request.toXml(), context);
			response = CreateTenderResponse.fromXml(responseXml);
		} catch (Exception e) {
			LogTransaction.logException(TAG, "ERROR: ", e, td.getTenderReference());

		}

		return response;
	}

	/**
	 * Only the merchant account and the terminal id come from stored preferences. Every other
	 * field is read from the transaction record.
	 */
	private static CreateTenderRequest buildCreateTenderRequest(TransactionData record, Context context) {

		Preferences preferences = new Preferences(context);

		CreateTenderRequest request = new CreateTenderRequest();
		request.setMerchantAccount(preferences.getMerchantCode());

		DevicePreferences devicePreferences = new DevicePreferences(context);
		request.setTerminalId(devicePreferences.getTerminalId());

		request.setReference(record.getMerchantReference());
		request.setShopperReference(record.getShopperReference());
		request.setShopperEmail(record.getShopperEmail());
		request.setTransactionType(record.getTransactionType());
		request.setAmount(record.getAmount());
		request.setGratuityAmount(record.getGratuityAmount());
		request.setTenderOptions(record.getTenderOptions());
		request.setRecurring(record.getRecurring());
		request.setAdditionalData(record.getAdditionalData());
		request.setStore(record.getStore());

		return request;
	}

}
