package unnamed;

import android.util.Base64;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.UUID;

public final class UuidGenerator {
    /**
     * Fixed high bits 0111 are placed in the first byte.
     */
    public static final byte VERSION_BITS = Byte.parseByte("01110000", 2);
    public static final byte LOW_NIBBLE_MASK = Byte.parseByte("00001111", 2);

    public static String generateId() {
        UUID uuid = UUID.randomUUID();
        // 16 bytes of the UUID plus one spare byte
        ByteBuffer buffer = ByteBuffer.wrap(new byte[17]);
        buffer.putLong(uuid.getMostSignificantBits());
        buffer.putLong(uuid.getLeastSignificantBits());
        byte[] bytesFromId = buffer.array();
        // Copy the first byte to the spare slot, then keep its low nibble and set the fixed high bits
        bytesFromId[16] = bytesFromId[0];

        byte maskedByte = (byte)(LOW_NIBBLE_MASK & bytesFromId[16]);
        bytesFromId[0] = (byte)(maskedByte | VERSION_BITS);

        byte[] bytesToEncode = bytesFromId;

        byte[] sixByteEncoded = Base64.encode(bytesToEncode, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        // 17 bytes encode to 23 characters. Only the first 22 are kept, which covers 132 bits.
        return new String(sixByteEncoded, Charset.defaultCharset()).substring(0, 22);
    }
}
