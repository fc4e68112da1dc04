/*
 * Builds an exception message from a numeric type. Types 1, 2 and 3 each select their own
 * androidx.credentials error string, and any other value gets the encoding error string.
 */
package unnamed;

public final class CredentialErrorException extends CredentialTypeException {
   public CredentialErrorException(int type) {
      super(type == 1 ? "androidx.credentials.TYPE_INVALID_NODE_TYPE_ERROR"
            : type == 2 ? "androidx.credentials.TYPE_OPT_OUT_ERROR"
            : type == 3 ? "androidx.credentials.TYPE_VERSION_ERROR"
            : "androidx.credentials.TYPE_ENCODING_ERROR");
   }
}
