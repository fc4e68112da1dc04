/*
 * Callback for the outcome of device preparation: either done, or failed with an AdyenError.
 */
package com.fenvevo.adyen;

public interface DevicePreparationListener {

    void onDone();

    void onError(AdyenError error);
}
