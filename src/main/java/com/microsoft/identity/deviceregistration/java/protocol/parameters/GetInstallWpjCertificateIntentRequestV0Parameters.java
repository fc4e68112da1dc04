package com.microsoft.identity.deviceregistration.java.protocol.parameters;

import com.microsoft.identity.common.java.exception.ClientException;
import com.microsoft.identity.deviceregistration.java.api.IDeviceRegistrationRecord;
import com.microsoft.identity.deviceregistration.java.protocol.packer.DeviceRegistrationProtocolMoshiSerializer;
import com.microsoft.identity.deviceregistration.java.protocol.packer.IDeviceRegistrationProtocolSerializer;

import java.util.UUID;

import lombok.NonNull;

/**
 * Request parameters asking for an intent that installs the device's WPJ certificate. Instances
 * cross process boundaries as byte payloads, so every field must survive a round trip through the
 * serializer.
 */
public class GetInstallWpjCertificateIntentRequestV0Parameters extends AbstractDeviceRegistrationProtocolParameters {

    /**
     * One serializer bound to this class, shared by create and serialize so both sides use the
     * same format.
     */
    private final static IDeviceRegistrationProtocolSerializer<GetInstallWpjCertificateIntentRequestV0Parameters> serializer =
            new DeviceRegistrationProtocolMoshiSerializer<>(
                    GetInstallWpjCertificateIntentRequestV0Parameters.class
            );

    /**
     * Constructor for GetInstallWpjCertificateIntentRequestV0Parameters.
     * @param correlationId the correlation id for request tracing.
     * @param deviceRegistrationRecord the registration record of the device.
     */
    public GetInstallWpjCertificateIntentRequestV0Parameters(@NonNull final UUID correlationId,
                                                     @NonNull final IDeviceRegistrationRecord deviceRegistrationRecord) {
        super(correlationId);
        mDeviceRegistrationRecord = deviceRegistrationRecord;
    }

    /**
     * Factory method to inflate an instance of GetInstallWpjCertificateIntentRequestV0Parameters
     * @param payload The payload to inflate.
     * @return An instance of GetInstallWpjCertificateIntentRequestV0Parameters.
     * @throws ClientException if the payload cannot be deserialized.
     *
     */
    public static GetInstallWpjCertificateIntentRequestV0Parameters create(
            final byte[] payload) throws ClientException {
        // The cast relies on the serializer having been built for this class; a payload for
        // another protocol is not checked here.
        return (GetInstallWpjCertificateIntentRequestV0Parameters) serializer.deserialize(payload);
    }

    /**
     * Final and set only in the constructor, so after construction it changes only through
     * deserialization.
     */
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
        // Wire identifier for this request; changing it breaks matching with peers that still send
        // or expect the old name.
        return "protocol.install.certificate.v0";
    }

    /**
     * Serialize this instance to a payload.
     *
     * @return The byte[] blob which represents this entity.
     */
    @Override
    public byte[] serialize() {
        // Produces the payload that create turns back into an equal instance.
        return serializer.serialize(this);
    }
}
