/*
 * Base64-style encoder over a caller-supplied 64-character alphabet with '=' padding;
 * encodeFullBlocks turns each 3 input bytes into 4 characters and hands a trailing 1 or 2 bytes to
 * encodeRemainder.
 */
package unnamed;

import java.io.IOException;

public final class CustomBase64Encoder extends AlphabetEncoding
{
    public CustomBase64Encoder(final String name, final String chars) {
        super(new EncodingAlphabet(name, chars.toCharArray()), '=');
        // The length check can only run after the superclass has been given the alphabet, since
        // the super call must come first.
        ExportHelper.ensureTrue(chars.length() == 64);
    }
    
    @Override
    public final void encodeFullBlocks(final StringBuilder sb, final byte[] array, final int len) throws IOException {
        ExportHelper.checkPositionIndexes(0, len, array.length);
        int position = 0;
        for (int remaining = len; remaining >= 3; remaining -= 3) {
            // Example: bytes 0x4D 0x61 0x6E pack into 0x4D616E, whose four 6-bit groups are 19,
            // 22, 5 and 46, used as indexes into the alphabet.
            final int chunk = (array[position++] & 0xFF) << 16 | (array[position++] & 0xFF) << 8 | (array[position++] & 0xFF);
            final EncodingAlphabet alphabet = this.alphabet;
            final char[] table = alphabet.chars;
            final char[] table2 = alphabet.chars;
            sb.append(table[chunk >>> 18]);
            sb.append(table2[chunk >>> 12 & 0x3F]);
            sb.append(table2[chunk >>> 6 & 0x3F]);
            sb.append(table2[chunk & 0x3F]);
        }
        if (position < len) {
            this.encodeRemainder(sb, array, position, len - position);
        }
    }
}
