package com.adyen.library;

/**
 * Receives the outcome of a scheduled refund.
 */
public interface RefundCompleteListener {

	enum CompletedStatus {
		OK, QUEUED, ERROR, ERROR_BADCREDENTIALS
	}

	void onRefundComplete(CompletedStatus completedStatus, String message);
}
