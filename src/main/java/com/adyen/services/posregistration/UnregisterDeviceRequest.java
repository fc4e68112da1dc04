package com.adyen.services.posregistration;

/**
 * Unregister terminal device request (<b>POS</b>).
 * 
 */
public final class UnregisterDeviceRequest {
}
