/*
 * Converts between strings and UTF-8 bytes for protobuf data. decodeUtf8 rejects malformed input
 * with InvalidProtocolBufferException. encodeUtf8 writes into a range of a caller's array through
 * MemoryAccess: it copies a leading run of ASCII quickly, then encodes each remaining character
 * into one to four bytes, and throws on overflow or on a surrogate that lacks its partner.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException;

import java.nio.charset.Charset;
import java.util.Arrays;

public final class Utf8Codec extends ViewUtils2 {
    @Override
    public final String decodeUtf8(int offset, int length, byte[] bytes) throws InvalidProtocolBufferException {
        Charset charset = ProtoBytes.UTF8;
        final String decoded = new String(bytes, offset, length, charset);
        // Decoding replaces malformed sequences with U+FFFD (65533), so if none appears the input
        // was valid.
        if (decoded.indexOf(65533) < 0) {
            return decoded;
        }
        final byte[] copyOfRange = Arrays.copyOfRange(bytes, offset, length + offset);
        // U+FFFD can also be encoded in the input on purpose, so re-encoding the string and
        // comparing it with the source range tells a real one from a replacement.
        if (Arrays.equals(decoded.getBytes(charset), copyOfRange)) {
            return decoded;
        }
        throw InvalidProtocolBufferException.a();
    }

    // Writes the text as UTF-8 starting at offset and returns the position after the last byte written.
    @Override
    public final int encodeUtf8(String text, byte[] bytes, int offset, int capacity) {
        long position = offset;
        long limit = capacity + position;
        int length = text.length();
        // Each character needs at least one byte, so text longer than capacity cannot fit, and the
        // range from offset to offset + capacity must lie inside bytes.
        if (length > capacity || bytes.length - capacity < offset) {
            throw new ArrayIndexOutOfBoundsException("Failed writing " + text.charAt(length - 1) + " at index " + (offset + capacity));
        }
        int index = 0;
        while (index < length) {
            char charAt = text.charAt(index);
            if (charAt >= 128) {
                break;
            }
            MemoryAccess.putByte(bytes, position, (byte) charAt);
            index++;
            position++;
        }
        // All-ASCII text ends here and returns offset + length.
        if (index == length) {
            return (int) position;
        }
        while (index < length) {
            char current = text.charAt(index);
            if (current < 128 && position < limit) {
                MemoryAccess.putByte(bytes, position, (byte) current);
                position++;
            } else if (current < 2048 && position <= limit - 2) {
                long next = position + 1;
                MemoryAccess.putByte(bytes, position, (byte) ((current >>> 6) | 960));
                position = next + 1;
                MemoryAccess.putByte(bytes, next, (byte) ((current & '?') | 128));
            } else {
                // Surrogates, and three-byte characters with fewer than 3 bytes left, arrive here.
                // With fewer than 4 bytes left, an unpaired surrogate is reported as such and
                // anything else as out of bounds.
                if ((current >= 55296 && 57343 >= current) || position > limit - 3) {
                    if (position > limit - 4) {
                        if (55296 <= current && current <= 57343) {
                            int nextIndex = index + 1;
                            if (nextIndex == length || !Character.isSurrogatePair(current, text.charAt(nextIndex))) {
                                throw new UnpairedSurrogateException(index, length);
                            }
                        }
                        throw new ArrayIndexOutOfBoundsException("Failed writing " + current + " at index " + position);
                    }
                    int nextIndex = index + 1;
                    if (nextIndex != length) {
                        char low = text.charAt(nextIndex);
                        if (Character.isSurrogatePair(current, low)) {
                            // A valid pair becomes one code point written as four bytes, so
                            // U+1F600 gives F0 9F 98 80, and index then skips both chars.
                            int codePoint = Character.toCodePoint(current, low);
                            long second = position + 1;
                            MemoryAccess.putByte(bytes, position, (byte) ((codePoint >>> 18) | 240));
                            long third = second + 1;
                            MemoryAccess.putByte(bytes, second, (byte) ((63 & (codePoint >>> 12)) | 128));
                            long fourth = third + 1;
                            MemoryAccess.putByte(bytes, third, (byte) (((codePoint >>> 6) & 63) | 128));
                            position = fourth + 1;
                            MemoryAccess.putByte(bytes, fourth, (byte) ((codePoint & 63) | 128));
                            index = nextIndex + 1;
                            continue;
                        }
                        index = nextIndex;
                    }
                    // A surrogate that is the last char or is not followed by its partner, which
                    // includes any lone low surrogate, throws UnpairedSurrogateException.
                    throw new UnpairedSurrogateException(index - 1, length);
                }
                // Three-byte form for the rest of the basic plane: € (8364) becomes E2 82 AC.
                long second = position + 1;
                MemoryAccess.putByte(bytes, position, (byte) ((current >>> '\f') | 480));
                long third = second + 1;
                MemoryAccess.putByte(bytes, second, (byte) (((current >>> 6) & 63) | 128));
                position = third + 1;
                MemoryAccess.putByte(bytes, third, (byte) ((current & '?') | 128));
            }
            index++;
        }
        return (int) position;
    }
}
