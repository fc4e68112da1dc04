package com.adyen.library;

/**
 * Receives the steps and the outcome of boarding a payment device.
 */
public interface AddDeviceListener {

	enum ProcessStatus {
		PREPARING, IDENTIFY, REGISTER, SYNCACTION, SYNCDEVICE, VERIFY
	}

	enum CompletedStatus {
		OK, ERROR, ERROR_NONETWORK, ERROR_NOROUTE, ERROR_IDENTIFY, ERROR_REGISTER, ERROR_SYNCACTION, ERROR_SYNCDEVICE,
		ERROR_VERIFY, ERROR_CONFLICTING_SERVER_MODE
	}

	void onProgress(ProcessStatus processStatus, String message);

	void onAddDeviceComplete(CompletedStatus completedStatus, String message, DeviceData deviceData);
}
