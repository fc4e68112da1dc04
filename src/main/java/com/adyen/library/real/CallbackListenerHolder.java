/*
 * Plain holder with one slot per callback type. Each public field starts null and is read and
 * written directly, without checks, so readers must handle slots that were never set.
 */
package com.adyen.library.real;

import com.adyen.library.callbacks.AdditionalDataListener;
import com.adyen.library.callbacks.DynamicCurrencyConversionListener;
import com.adyen.library.callbacks.GratuityListener;
import com.adyen.library.callbacks.PinDigitEnteredListener;
import com.adyen.library.callbacks.PrintReceiptListener;
import com.adyen.library.callbacks.ReferralListener;
import com.adyen.library.callbacks.SignatureListener;

/**
 * The callbacks the app set on the library, handed to the running transaction.
 */
public class CallbackListenerHolder {
	public AdditionalDataListener additionalDataListener;
	public DynamicCurrencyConversionListener dynamicCurrencyConversionListener;
	public GratuityListener gratuityListener;
	public PinDigitEnteredListener pinDigitEnteredListener;
	public PrintReceiptListener printReceiptListener;
	/**
	 * ReferralListener has no methods, so this slot carries only a reference.
	 */
	public ReferralListener referralListener;
	public SignatureListener signatureListener;
}
