package com.adyen.library;

import com.adyen.posregister.TenderStates;

import java.util.Map;

/**
 * Receives the progress, the state changes and the outcome of a card transaction.
 */
public interface TransactionListener {

	enum ProcessStatus {
		CONNECTING, NONETWORK, NOROUTE, IDENTIFYING, PROCESSING, CANCELLING
	}

	enum CompletedStatus {
		APPROVED, DECLINED, CANCELLED, ERROR, UNKNOWN
	}

	void onProgress(ProcessStatus processStatus, String message);

	void onStateChanged(TenderStates tenderState, String message, Map<String, String> additionalData);

	void onTransactionComplete(CompletedStatus completedStatus, String message, Integer errorCode, Map<String, String> additionalData);
}
