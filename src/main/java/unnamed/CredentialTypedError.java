/*
 * Builds a credential exception whose type string is picked from a numeric mode when the object is
 * constructed.
 */
package unnamed;

/**
 * A credential error whose type is chosen by a numeric mode; unknown modes map to the abort error.
 */

public final class CredentialTypedError extends CredentialException {

    private static final String TYPE_NOT_READABLE_ERROR =
            "androidx.credentials.TYPE_NOT_READABLE_ERROR";

    private static final String TYPE_OPERATION_ERROR =
            "androidx.credentials.TYPE_OPERATION_ERROR";

    private static final String TYPE_READ_ONLY_ERROR =
            "androidx.credentials.TYPE_READ_ONLY_ERROR";

    private static final String TYPE_ABORT_ERROR =
            "androidx.credentials.TYPE_ABORT_ERROR";

    public CredentialTypedError(int mode) {
        // The type is computed in a static helper because the super call has to be the
        // constructor's first statement.
        super(typeFor(mode));
    }

    /**
     * Modes 1, 2 and 3 select the not-readable, operation and read-only types; any other value,
     * such as 0 or 7, selects abort.
     */
    private static String typeFor(int mode) {
        switch (mode) {
            case 1:
                return TYPE_NOT_READABLE_ERROR;
            case 2:
                return TYPE_OPERATION_ERROR;
            case 3:
                return TYPE_READ_ONLY_ERROR;
            default:
                return TYPE_ABORT_ERROR;
        }
    }
    
    
  
    
}
