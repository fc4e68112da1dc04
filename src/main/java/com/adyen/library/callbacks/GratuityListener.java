/*
 * Callback that receives the gratuity amount once one is entered.
 */
package com.adyen.library.callbacks;

import com.adyen.services.common.Amount;

public interface GratuityListener {

	void onGratuityEntered(Amount gratuityAmount);
}
