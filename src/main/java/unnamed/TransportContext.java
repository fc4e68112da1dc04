/*
 * Value object holding a backend name, extras bytes and a priority. Equality, hash and text form
 * all use these three fields, and the extras are compared and hashed by content.
 */
package unnamed;

import android.util.Base64;

import java.util.Arrays;

public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext transportContext = (TransportContext) obj;
            // Arrays.equals treats two null extras as equal, while a null backendName or priority
            // throws a NullPointerException here.
            if (!this.backendName.equals(transportContext.backendName) || !Arrays.equals(this.extras, transportContext.extras) || !this.priority.equals(transportContext.priority)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The fields are folded in order: (((backendName hash ^ 1000003) * 1000003) ^ extras
        // content hash) * 1000003, then XOR the priority hash. Contexts that are equal therefore
        // get equal hashes.
        return (this.priority.hashCode() ^ ((((this.backendName.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003));
    }

    @Override
    public final String toString() {
        byte[] bArr = this.extras;
        // Null extras print as nothing between the last separator and the closing parenthesis;
        // otherwise they appear as Base64 text encoded with flag 2.
        return new StringBuilder("TransportContext(").append(this.backendName).append(", ").append(this.priority).append(", ")
                .append(bArr == null ? "" : Base64.encodeToString(bArr, 2)).append(")").toString();
    }
}
