package com.adyen.library;

/**
 * Receives the outcome of registering the app with the merchant's credentials.
 */
public interface RegistrationCompleteListener {

	enum CompletedStatus {
		OK, ERROR, ERROR_NONETWORK, ERROR_NOROUTE, ERROR_BADCREDENTIALS
	}

	void onRegistrationComplete(CompletedStatus completedStatus, AppInfo appInfo, String message);
}
