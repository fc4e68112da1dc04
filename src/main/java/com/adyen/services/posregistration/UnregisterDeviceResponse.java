package com.adyen.services.posregistration;

/**
 * Unregister terminal device response (<b>POS</b>).
 * 
 */
public final class UnregisterDeviceResponse {
}
