package com.fenvevo.adyen;

/**
 * Told how registering the merchant with the Adyen library ended: the client to pay through, or the error
 * (the SDK's interface is missing; written from AdyenLibManager and AdyenLibraryController).
 */
public interface AdyenRegistrationListener {
    void onRegistered(AdyenClient adyenClient);

    void onError(AdyenError adyenError);
}
