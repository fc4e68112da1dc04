/*
 * Lets the app answer an additional-data request with a response object.
 */
package com.adyen.library.callbacks;

public interface AdditionalDataListener {

	AdditionalDataResponse onAdditionalDataRequested(AdditionalDataRequest request);
}
