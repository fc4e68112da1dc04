/*
 * Credential error type named by the androidx.credentials security-error string.
 */
package unnamed;

public final class SecurityErrorType extends CredentialErrorType {
    public SecurityErrorType() {
        super("androidx.credentials.TYPE_SECURITY_ERROR");
    }
}
