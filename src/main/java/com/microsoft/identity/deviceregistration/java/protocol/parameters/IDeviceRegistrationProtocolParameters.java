package com.microsoft.identity.deviceregistration.java.protocol.parameters;

import com.microsoft.identity.deviceregistration.java.protocol.IDeviceRegistrationProtocol;

import java.util.UUID;

/**
 * Common contract for protocol request parameters: each carries a correlation id, a protocol name
 * and its own byte serialization.
 */
public interface IDeviceRegistrationProtocolParameters extends IDeviceRegistrationProtocol {
    /**
     * Gets the correlation ID for threading through an async request
     */
    UUID getCorrelationId();

    /**
     * Get the name of this protocol.
     * @return the name of this protocol.
     */
    String getProtocolName();

    /**
     * Serialize this instance of the Request parameters so that it can be sent.
     * @return the request parameters serialized into a byte[]
     */
    byte[] serialize();
}
