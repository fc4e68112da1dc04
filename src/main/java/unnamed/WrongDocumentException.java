/*
 * A credential exception whose type string is the fixed wrong-document error type.
 */
package unnamed;

public final class WrongDocumentException extends CredentialException2 {
    public WrongDocumentException() {
        super("androidx.credentials.TYPE_WRONG_DOCUMENT_ERROR");
    }
}
