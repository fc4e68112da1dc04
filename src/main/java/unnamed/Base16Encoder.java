/*
 * Encodes bytes as uppercase hexadecimal, two characters per byte, using a 512-entry lookup table
 * that the constructor fills once; encodeTo appends the digits for the first i bytes of the array.
 */
package unnamed;

import java.io.IOException;

public final class Base16Encoder extends BaseEncoder {
    // First half holds the high-nibble digit of each byte, second half the low-nibble digit
    public final char[] hexDigits = new char[512];
    private static final char[] DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public Base16Encoder() {
        super(new Alphabet("base16()", DIGITS), null);
        for (int i = 0; i < 256; i++) {
            char[] cArr = this.hexDigits;
            cArr[i] = DIGITS[i >>> 4];
            // Since i is below 256, i | 256 equals i + 256, which is the low-digit half; e.g. i =
            // 167 (0xA7) stores 'A' at 167 and '7' at 423.
            cArr[i | 256] = DIGITS[i & 15];
        }
    }

    @Override
    public final void encodeTo(StringBuilder sb, byte[] bArr, int i) throws IOException {
        Intrinsics0.checkPositionIndexes(0, i, bArr.length);
        for (int i2 = 0; i2 < i; i2++) {
            // Masking with 255 turns a negative byte such as -1 into 255, so it is always a valid
            // index into the first half.
            int i3 = bArr[i2] & 255;
            sb.append(this.hexDigits[i3]);
            sb.append(this.hexDigits[i3 | 256]);
        }
    }
}
