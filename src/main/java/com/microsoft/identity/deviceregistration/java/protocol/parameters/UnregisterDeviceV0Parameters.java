package com.microsoft.identity.deviceregistration.java.protocol.parameters;

import com.microsoft.identity.common.java.exception.ClientException;
import com.microsoft.identity.deviceregistration.java.api.IDeviceRegistrationRecord;
import com.microsoft.identity.deviceregistration.java.protocol.packer.DeviceRegistrationProtocolMoshiSerializer;
import com.microsoft.identity.deviceregistration.java.protocol.packer.IDeviceRegistrationProtocolSerializer;

import java.util.UUID;

import lombok.NonNull;

/**
 * Request parameters for unregistering a device, built from the same inputs as the certificate
 * install request but under a different protocol name.
 */
public class UnregisterDeviceV0Parameters extends AbstractDeviceRegistrationProtocolParameters{

    /**
     * Shared serializer bound to this class, used by both create and serialize so the payload
     * format stays symmetric.
     */
    private final static IDeviceRegistrationProtocolSerializer<UnregisterDeviceV0Parameters> serializer =
            new DeviceRegistrationProtocolMoshiSerializer<>(
                    UnregisterDeviceV0Parameters.class
            );

    /**
     * Constructor for UnregisterDeviceV0Parameters.
     * @param correlationId the correlation id for request tracing.
     * @param deviceRegistrationRecord the registration record of the device.
     */
    public UnregisterDeviceV0Parameters(@NonNull final UUID correlationId,
                                                     @NonNull final IDeviceRegistrationRecord deviceRegistrationRecord) {
        super(correlationId);
        mDeviceRegistrationRecord = deviceRegistrationRecord;
    }

    /**
     * Factory method to inflate an instance of UnregisterDeviceV0Parameters
     * @param payload The payload to inflate.
     * @return An instance of UnregisterDeviceV0Parameters.
     * @throws ClientException if the payload cannot be deserialized.
     *
     */
    public static UnregisterDeviceV0Parameters create(
            final byte[] payload) throws ClientException {
        // The cast assumes the payload came from this class's serializer; bytes from another
        // protocol are not rejected here.
        return (UnregisterDeviceV0Parameters) serializer.deserialize(payload);
    }


    private final IDeviceRegistrationRecord mDeviceRegistrationRecord;

    /**
     * Get the registration record of the device
     * @return the registration record of the device.
     */
    public IDeviceRegistrationRecord getDeviceRegistrationRecord() {
        return mDeviceRegistrationRecord;
    }

    @Override
    public String getProtocolName() {
        // Wire identifier for unregistering; renaming it breaks compatibility with existing
        // senders and receivers.
        return "protocol.unregister.v0";
    }

    /**
     * Serialize this instance to a payload.
     *
     * @return The byte[] blob which represents this entity.
     */
    @Override
    public byte[] serialize() {
        return serializer.serialize(this);
    }
}
