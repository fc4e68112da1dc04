package com.adyen.library;

/**
 * Receives the outcome of a cash transaction.
 */
public interface CashTransactionListener {

	void onSuccess(String message);

	void onError(String message);
}
