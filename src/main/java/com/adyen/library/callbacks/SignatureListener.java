/*
 * Lets the app answer a signature request, and tells it when that request timed out.
 */
package com.adyen.library.callbacks;

public interface SignatureListener {

	SignatureResponse onSignatureRequested(SignatureRequest request);

	void onSignatureTimedOut();
}
