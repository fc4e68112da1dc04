/*
 * Credential exception whose type string is chosen from a small integer code.
 */
package unnamed;

public final class CredentialTypeException extends CredentialException2
{
    public CredentialTypeException(final int n) {
        super(typeFor(n));
    }
    
    /**
     * Codes 1, 2 and 3 map to the network, not-supported and syntax types; any other code, such as
     * 0 or 7, falls to the hierarchy-request type.
     */
    private static String typeFor(final int n) {
        String s = null;
        switch (n) {
            case 1: {
                s = "androidx.credentials.TYPE_NETWORK_ERROR";
                break;
            }
            case 2: {
                s = "androidx.credentials.TYPE_NOT_SUPPORTED_ERROR";
                break;
            }
            case 3: {
                s = "androidx.credentials.TYPE_SYNTAX_ERROR";
                break;
            }
            default: {
                s = "androidx.credentials.TYPE_HIERARCHY_REQUEST_ERROR";
                break;
            }
        }
        return s;
    }
}
