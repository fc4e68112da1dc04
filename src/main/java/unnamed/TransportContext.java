package unnamed;

import android.util.Base64;

import java.util.Arrays;

/**
 * Identifies a backend, optional extras and a priority; equality compares extras by content.
 */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /**
     * Starts a builder with DEFAULT priority; the null branch cannot be taken for an enum
     * constant.
     */
    public static TransportContextBuilder builder() {
        TransportContextBuilder handle = new TransportContextBuilder();
        Priority priority = Priority.DEFAULT;
        if (priority != null) {
            handle.priority = priority;
            return handle;
        }
        ExceptionHelper.throwNullPointer("Null priority");
        return null;
    }

    /**
     * Copies this context with only the priority replaced; a null priority or null backend name
     * throws.
     */
    public TransportContext withPriority(Priority priority) {
        TransportContextBuilder b = builder();
        String backendName = this.backendName;

        if (backendName != null) {
            b.backendName = backendName;
            if (priority != null) {
                b.priority = priority;
                b.extras = this.extras;
                return b.build();
            }
            ExceptionHelper.throwNullPointer("Null priority");
            return null;
        }
        ExceptionHelper.throwNullPointer("Null backendName");
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof TransportContext) {
            TransportContext transportContext = (TransportContext) obj;
            // Arrays.equals treats two null extras as equal, while backendName and priority must
            // be non-null here.
            if (!this.backendName.equals(transportContext.backendName) || !Arrays.equals(this.extras, transportContext.extras) || !this.priority.equals(transportContext.priority)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the three fields with the multiplier 1000003, in the style of generated value
        // classes.
        return (this.priority.hashCode() ^ ((((this.backendName.hashCode() ^ 1000003) * 1000003) ^ Arrays.hashCode(this.extras)) * 1000003));
    }

    @Override
    public final String toString() {
        byte[] bArr = this.extras;
        // Extras are printed as Base64 with flag 2 (NO_WRAP) so the output stays on one line; null
        // extras print as empty.
        return SqlBuilder.appendAll(bArr == null ? "" : Base64.encodeToString(bArr, 2), ")",
                new StringBuilder("TransportContext(").append(this.backendName).append(", ").append(this.priority).append(", "));
    }
}
