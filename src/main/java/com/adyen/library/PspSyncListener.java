package com.adyen.library;

/**
 * Receives the steps and the outcome of a synchronisation with the PSP.
 */
public interface PspSyncListener {

	enum ProcessStatus {
		SYNCACTION, ERROR_SYNCACTION, IDENTIFY, ERROR_IDENTIFY, SYNCDEVICE, ERROR_SYNCDEVICE
	}

	enum CompletedStatus {
		COMPLETED, COMPLETED_ERROR, COMPLETED_TIMEOUT, COMPLETED_TIMEOUT_ERROR
	}

	void onProgress(ProcessStatus processStatus, String message);

	void onPspSyncComplete(CompletedStatus completedStatus, String message);

	void onCancelled();
}
