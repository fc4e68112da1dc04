/*
 * Holds a non-empty list of credential options and a fallback flag. Setting bit 0x10 in n forces
 * the flag to false: n 0x10 gives false whatever b is, while n 0 keeps b.
 */
package unnamed;

import java.util.List;

public final class CredentialRequestOptions {
    public final boolean fallbackAllowed;
    public final List credentialOptions;
    
    public CredentialRequestOptions(final int n, final List credentialOptions, final boolean b) {
        // bit 0x10 selects the default value
        final boolean allowed = (n & 0x10) != 0 ? false : b;
        this.credentialOptions = credentialOptions;
        this.fallbackAllowed = allowed;
        if (credentialOptions.isEmpty()) {
            ThrowHelper.throwIllegalArgument("credentialOptions should not be empty");
            throw null;
        }
    }
}
