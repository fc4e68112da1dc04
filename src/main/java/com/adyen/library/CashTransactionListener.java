package com.adyen.library;

import com.adyen.adyenpos.generic.StateMessageResult;

/**
 * Receives the outcome of a cash transaction.
 */
public interface CashTransactionListener {

	void onSuccess(StateMessageResult result);

	void onError(String message);
}
