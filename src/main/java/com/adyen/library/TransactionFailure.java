/*
 * Carries an error code and message for a failed transaction through plain setters and getters. An
 * unset code reads as 0 and an unset message reads as null.
 */
package com.adyen.library;

public class TransactionFailure {
	private int errorCode;
	private String errorMessage;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
}
