/*
 * A credential exception whose type string is always the invalid-modification error constant.
 */
package unnamed;

public final class InvalidModificationError extends CredentialException2 {

    public InvalidModificationError() {
        super("androidx.credentials.TYPE_INVALID_MODIFICATION_ERROR");
    }
}
