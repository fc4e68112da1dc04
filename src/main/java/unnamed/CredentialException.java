/*
 * Builds a credential error whose type string is transaction-inactive for id 1 and timeout for
 * every other id.
 */
package unnamed;

public final class CredentialException extends c72 {
    public CredentialException(int switchingId) {
        super(
                switch (switchingId) {
                    case 1 -> "androidx.credentials.TYPE_TRANSACTION_INACTIVE_ERROR";
                    default -> "androidx.credentials.TYPE_TIMEOUT_ERROR";
                }
        );
    }
}
