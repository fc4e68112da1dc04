package unnamed;

import java.nio.ByteBuffer;

/**
 * Holds a shared empty byte array.
 */
public abstract class ByteArrays {
    /**
     * A zero-length array cannot be modified, so one instance can be shared.
     */
    public static final byte[] EMPTY = {};

    static {
        ByteBuffer.wrap(EMPTY);
    }

}
