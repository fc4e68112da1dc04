/*
 * Static helpers: a UTF-8 charset, a shared empty byte array, a null check that reports through
 * NullChecks, and a hash that folds a long into an int.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public abstract class ProtoBytes {
    public static final Charset UTF8;
    public static final byte[] EMPTY_BYTES;

    static {
        Charset.forName("US-ASCII");
        UTF8 = Charset.forName("UTF-8");
        Charset.forName("ISO-8859-1");
        EMPTY_BYTES = new byte[0];
        ByteBuffer.wrap(EMPTY_BYTES);
        androidx.datastore.preferences.protobuf.b decoder = new androidx.datastore.preferences.protobuf.b(EMPTY_BYTES, 0, 0, false);

        // A decoder error raised in the class initializer is passed on to ErrorHandler.rethrow.
        try {
            decoder.e(0);
        } catch (InvalidProtocolBufferException e) {
            ErrorHandler.rethrow(e);
        }

    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            NullChecks.throwNullPointer(message);
        }

    }

    public static int hashLong(long value) {
        // XORs the high 32 bits into the low ones before truncating, e.g. 0x1_0000_0001 gives
        // 0x1_0000_0000, which truncates to 0.
        return (int) (value ^ value >>> 32);
    }
}
