package unnamed;

import android.util.Base64;
import java.util.Arrays;

/**
 * Library code of datatransport's TransportContext that the closure does not read: its builder and
 * priority copy (the builder stands as StreamImageReader's build role). Like the other library copies in
 * this package it stays out of the build (build/excluded-sources.txt).
 */
public final class TransportContextLibraryParts {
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
}
