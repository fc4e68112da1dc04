/*
 * Queries a payment device's transaction store. Three public entry points each build a
 * LastTransactionsRequest: with no count, with a given count, or for a single transaction
 * reference. All three send it through the same txStoreQuery SOAP exchange and parse the reply
 * into either a list or details. Nothing is caught here. Device, registration, authorisation, I/O,
 * key management and algorithm errors propagate to the caller as the declared checked exceptions.
 */
package com.adyen.adyenpos.transactionapi.emv.processing;

import android.content.Context;

import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.LastTransactionsRequest;
import com.adyen.adyenpos.transactionapi.emv.xmlmessage.todevice.LastTransactionsResponse;
import com.adyen.library.DeviceInfo;
import com.adyen.library.Transaction;
import com.adyen.library.TransactionDetails;
import com.adyen.library.exceptions.NoDefaultDeviceException;
import com.adyen.library.exceptions.NotAuthorizedException;
import com.adyen.library.exceptions.NotYetRegisteredException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class RunGetLastTransactions {

	/**
	 * Gets the last transactions with default count
	 * 
	 * @return A list of transactions
	 */
	public static List<Transaction> getLastTransactions(Context context, String serviceUrl, DeviceInfo deviceInfo) throws NoDefaultDeviceException,
	NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {

		// The device's friendly name goes into the request. No count is passed, so the request
		// constructor decides how many transactions to ask for.
		LastTransactionsRequest lastTransactionsRequest = new LastTransactionsRequest(serviceUrl, deviceInfo.getFriendlyName());
		String response = sendLastTransactionsRequest(context, lastTransactionsRequest, deviceInfo);
		return LastTransactionsResponse.parseTransactions(response);
	}

	/**
	 * Gets the last transactions with a given count
	 * 
	 * @return A list of transactions
	 */
	public static List<Transaction> getLastTransactionsWithCount(Context context, String serviceUrl, DeviceInfo deviceInfo, int count)
	throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {

		// count is passed through as given. No range check is done here.
		LastTransactionsRequest lastTransactionsRequest = new LastTransactionsRequest(serviceUrl, deviceInfo.getFriendlyName(), count);
		String response = sendLastTransactionsRequest(context, lastTransactionsRequest, deviceInfo);
		return LastTransactionsResponse.parseTransactions(response);
	}

	/**
	 * Gets the details of a specific transaction
	 * 
	 * @return The details of the transaction
	 */
	public static TransactionDetails getLastTransactionDetails(Context context, String serviceUrl, DeviceInfo deviceInfo, String transactionReference)
	throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {

		// The reference selects one transaction, and the reply is parsed with
		// parseTransactionDetails instead of parseTransactions.
		LastTransactionsRequest lastTransactionsRequest = new LastTransactionsRequest(serviceUrl, deviceInfo.getFriendlyName(), transactionReference);
		String response = sendLastTransactionsRequest(context, lastTransactionsRequest, deviceInfo);
		return LastTransactionsResponse.parseTransactionDetails(response);
	}

	/**
	 * Sends a lastTransactions request to the device
	 */
	private static String sendLastTransactionsRequest(Context context, LastTransactionsRequest lastTransactionsRequest, DeviceInfo deviceInfo)
	throws NoDefaultDeviceException, NotAuthorizedException, NotYetRegisteredException, IOException, KeyManagementException, NoSuchAlgorithmException {

		// The final flag is fixed to true here. RunIdentifyPaymentDevice passes the caller's
		// isSilentScan value in that position instead.
		String response = (String) RunSoapRequest.exchangeWithDevice("txStoreQuery", lastTransactionsRequest.toSoapXml(), deviceInfo, context, true);
		return response;
	}

}
