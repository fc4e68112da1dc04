/*
 * Static helpers that build Android credential-manager requests. They create builders for the
 * public-key credential type, set provider flags, and assemble a get request from options. The
 * ensure methods have empty bodies.
 */
package unnamed;

import android.credentials.CreateCredentialRequest;
import android.credentials.CredentialOption;
import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class CredentialRequests {
    // Intentionally empty.
    public static void ensureCreateApi() {
    }

    // Intentionally empty.
    public static void ensureOptionApi() {
    }

    public static CreateCredentialRequest.Builder createPublicKeyRequest(Bundle credentialData, Bundle candidateQueryData) {
        // The same type string is used for create requests here and for options below.
        return new CreateCredentialRequest.Builder("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", credentialData, candidateQueryData);
    }

    /**
     * Drops the requirement that a system credential provider must handle the request; the builder
     * is returned for chaining.
     */
    public static CreateCredentialRequest.Builder withoutSystemProvider(CreateCredentialRequest.Builder cb) {
        return cb.setIsSystemProviderRequired(false);
    }

    public static CredentialOption.Builder optionWithoutSystemProvider(CredentialOption.Builder builder) {
        return builder.setIsSystemProviderRequired(false);
    }

    public static CredentialOption.Builder createPublicKeyOption(Bundle requestData, Bundle candidateQueryData) {
        return new CredentialOption.Builder("androidx.credentials.TYPE_PUBLIC_KEY_CREDENTIAL", requestData, candidateQueryData);
    }

    public static GetCredentialRequest.Builder createGetRequestBuilder(Bundle extras) {
        return new GetCredentialRequest.Builder(extras);
    }

    // Intentionally empty.
    public static void ensureGetApi() {
    }

    /**
     * Adds to the given builder in place and returns nothing.
     */
    public static void addCredentialOption(GetCredentialRequest.Builder builder, CredentialOption option) {
        builder.addCredentialOption(option);
    }

    public static CreateCredentialRequest.Builder alwaysSendAppInfo(CreateCredentialRequest.Builder cb) {
        // Makes the request always pass app information to the provider.
        return cb.setAlwaysSendAppInfoToProvider(true);
    }
}
