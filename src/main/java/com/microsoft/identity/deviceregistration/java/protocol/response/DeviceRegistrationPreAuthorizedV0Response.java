package com.microsoft.identity.deviceregistration.java.protocol.response;

import com.microsoft.identity.common.java.exception.ClientException;
import com.microsoft.identity.deviceregistration.java.api.IDeviceRegistrationRecord;
import com.microsoft.identity.deviceregistration.java.protocol.packer.DeviceRegistrationProtocolMoshiSerializer;
import com.microsoft.identity.deviceregistration.java.protocol.packer.IDeviceRegistrationProtocolSerializer;

import java.util.UUID;

import lombok.NonNull;

/**
 * Defines the headless device registration protocol version 0 success response
 * for the case where the AAD tenant is using pre-authorized device registration.
 */
public class DeviceRegistrationPreAuthorizedV0Response extends AbstractDeviceRegistrationProtocolResponse {
    /**
     * Provides access to an implementation of Serialize.
     */
    private static final IDeviceRegistrationProtocolSerializer<DeviceRegistrationPreAuthorizedV0Response> serializer =
            new DeviceRegistrationProtocolMoshiSerializer<>(DeviceRegistrationPreAuthorizedV0Response.class);

    /**
     * The device registration record carried by this response.
     */
    private final IDeviceRegistrationRecord mDeviceRegistrationRecord;

    /**
     * Create a new instance.
     *
     * @param correlationId       The id used for correlating this request.
     * @param deviceRegistrationRecord  The device registration record.
     */
    public DeviceRegistrationPreAuthorizedV0Response(
            @NonNull final UUID correlationId,
            @NonNull final IDeviceRegistrationRecord deviceRegistrationRecord
    ) {
        // The correlation id is kept by the base class so the response can be matched to its
        // request; lombok rejects null for both arguments.
        super(correlationId);
        this.mDeviceRegistrationRecord = deviceRegistrationRecord;
    }

    /**
     * Creates a new DeviceRegistrationPreAuthorizedV0Response instance.
     *
     * @param incoming The incoming serialized response bytes.
     * @return A new DeviceRegistrationPreAuthorizedV0Response instance.
     * @throws ClientException If deserialization fails.
     */
    public static DeviceRegistrationPreAuthorizedV0Response create(
            final byte[] incoming
    ) throws ClientException {

        // The static serializer is bound to this class, so the bytes must have been produced for
        // this response type; a failure to deserialize surfaces as ClientException.
        return serializer.deserialize(incoming);
    }

    /**
     * Returns the record passed to the constructor or restored by deserialization.
     */
    public IDeviceRegistrationRecord getDeviceRegistrationRecord() {
        return mDeviceRegistrationRecord;
    }

    @Override
    public String getProtocolName() {
        // This name identifies the protocol and differs from the other response types, so changing
        // it changes which response the receiver expects.
        return "protocol.device.registration.preauthorized.v0";
    }

    @Override
    public byte[] serialize() {
        // The same static serializer handles both directions, so the fields written here are the
        // ones create reads back.
        return serializer.serialize(this);
    }
}
