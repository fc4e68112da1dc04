/*
 * Callbacks for a currency conversion request and its two outcomes, accepted or rejected.
 */
package com.adyen.library.callbacks;

public interface DynamicCurrencyConversionListener {

	void onDynamiCurrencyConversionRequested(DynamiCurrencyConversionRequest request);

	void onDccAccepted();

	void onDccRejected();
}
