/*
 * Callback that receives a count of entered PIN digits.
 */
package com.adyen.library.callbacks;

public interface PinDigitEnteredListener {

	void onPinDigitEntered(int numberOfDigits);
}
