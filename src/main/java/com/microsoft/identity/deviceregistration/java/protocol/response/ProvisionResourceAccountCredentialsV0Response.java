package com.microsoft.identity.deviceregistration.java.protocol.response;

import com.microsoft.identity.common.java.dto.AccountRecord;
import com.microsoft.identity.common.java.exception.ClientException;
import com.microsoft.identity.deviceregistration.java.protocol.packer.DeviceRegistrationProtocolMoshiSerializer;
import com.microsoft.identity.deviceregistration.java.protocol.packer.IDeviceRegistrationProtocolSerializer;

import java.util.UUID;

import lombok.NonNull;

/**
 * Defines the headless device registration protocol version 0 success response
 * for provisioning resource account credentials.
 */
public class ProvisionResourceAccountCredentialsV0Response extends AbstractDeviceRegistrationProtocolResponse {
    /**
     * Provides access to an implementation of Serialize.
     */
    private static final IDeviceRegistrationProtocolSerializer<ProvisionResourceAccountCredentialsV0Response> serializer =
            new DeviceRegistrationProtocolMoshiSerializer<>(ProvisionResourceAccountCredentialsV0Response.class);

    /**
     * The resource account record carried by this response.
     */
    private final AccountRecord mAccountRecord;

    /**
     * Create a new instance.
     *
     * @param correlationId       The id used for correlating this request.
     * @param accountRecord       The resource account record.
     */
    public ProvisionResourceAccountCredentialsV0Response(
            @NonNull final UUID correlationId,
            @NonNull final AccountRecord accountRecord
    ) {
        // The correlation id is kept by the base class so the response can be matched to its
        // request; lombok rejects null for both arguments.
        super(correlationId);
        this.mAccountRecord = accountRecord;
    }

    /**
     * Creates a new ProvisionResourceAccountCredentialsV0Response instance.
     *
     * @param incoming The incoming serialized response bytes.
     * @return A new ProvisionResourceAccountCredentialsV0Response instance.
     * @throws ClientException If deserialization fails.
     */
    public static ProvisionResourceAccountCredentialsV0Response create(
            final byte[] incoming
    ) throws ClientException {

        // The static serializer is bound to this class, so the bytes must hold an account record
        // for this response type; a failure surfaces as ClientException.
        return serializer.deserialize(incoming);
    }

    public AccountRecord getAccountRecord() {
        return mAccountRecord;
    }

    @Override
    public String getProtocolName() {
        // This name identifies the protocol and differs from the device registration responses.
        return "protocol.provision.resource.account.credentials.v0";
    }

    @Override
    public byte[] serialize() {
        // The same static serializer handles both directions, so the fields written here are the
        // ones create reads back.
        return serializer.serialize(this);
    }
}
