/*
 * Builds and parses tag-length-value records that use BER-style tag and length encoding. The
 * constructor writes the tag bytes, the length in short or long form and the value into one byte
 * array, recording the header size. decode reads the same layout from a ByteBuffer and rebuilds
 * the record through the constructor. The accessors slice or copy that array.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Locale;

public final class Tlv {

    public final int tag;
    public final int length;
    public final int headerLength;
    public final byte[] encoded;

    public Tlv(int i, byte[] bArr) {
        this.tag = i;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] byteArray = BigInteger.valueOf(i).toByteArray();
        // BigInteger adds a leading zero byte when the top bit is set; it is dropped. For tag
        // 0x9F02, toByteArray gives 00 9F 02, so 9F 02 is written.
        int i2 = byteArray[0] == 0 ? 1 : 0;
        byteArrayOutputStream.write(byteArray, i2, byteArray.length - i2);
        this.length = bArr == null ? 0 : bArr.length;
        if (this.length < 128) {
            byteArrayOutputStream.write(this.length);
        } else {
            // long form: count of length bytes with the high bit set, then the length bytes
            byte[] byteArray2 = BigInteger.valueOf(this.length).toByteArray();
            int i3 = byteArray2[0] == 0 ? 1 : 0;
            // Length 300 gives 01 2C, written as 82 01 2C. Length 200 gives 00 C8; the zero is
            // dropped, giving 81 C8.
            byteArrayOutputStream.write((byteArray2.length - i3) | 128);
            byteArrayOutputStream.write(byteArray2, i3, byteArray2.length - i3);
        }
        this.headerLength = byteArrayOutputStream.size();
        if (bArr != null) {
            byteArrayOutputStream.write(bArr, 0, this.length);
        }
        this.encoded = byteArrayOutputStream.toByteArray();
    }

    public static Tlv decode(ByteBuffer buffer) {
        int valueLength;
        byte b = buffer.get();
        int tag = b & 255;
        // A first byte whose low five bits are all set starts a multi-byte tag. Further bytes are
        // appended while the last one has its high bit set. For 9F 02, the tag becomes 0x9F02 and
        // the loop stops because 0x02 has no high bit.
        if ((b & 31) == 31) {
            do {
                tag = (tag << 8) | (buffer.get() & 255);
            } while ((tag & 128) == 128);
        }
        int lengthByte = buffer.get() & 255;
        if (lengthByte == 128) {
            ThrowHelper.throwIllegalArgument("Indefinite length not supported");
            return null;
        }
        // The low seven bits give the number of length bytes that follow, read big-endian; 82 01
        // 2C gives 300.
        if (lengthByte > 128) {
            int lengthBytes = lengthByte - 128;
            valueLength = 0;
            for (int i = 0; i < lengthBytes; i++) {
                valueLength = (valueLength << 8) | (buffer.get() & 255);
            }
        } else {
            valueLength = lengthByte;
        }
        byte[] bArr = new byte[valueLength];
        // ByteBuffer.get throws BufferUnderflowException if fewer than valueLength bytes remain.
        buffer.get(bArr);
        return new Tlv(tag, bArr);
    }

    public final byte[] getEncoded() {
        byte[] bArr = this.encoded;
        // A copy is returned, so callers cannot change the stored encoding.
        return Arrays.copyOf(bArr, bArr.length);
    }

    public final byte[] getValue() {
        // The value is the bytes after the tag and length header.
        return Arrays.copyOfRange(this.encoded, this.headerLength, this.length + this.headerLength);
    }

    @Override
    public final String toString() {
        byte[] value = getValue();
        // Locale.ROOT keeps the hex and decimal formatting the same on every device locale.
        return String.format(Locale.ROOT, "Tlv(0x%x, %d, %s)", Integer.valueOf(this.tag), Integer.valueOf(this.length), ResponseCallback.toHex(0, value.length, value));
    }
}
