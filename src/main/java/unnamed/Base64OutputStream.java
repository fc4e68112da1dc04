/*
 * Encodes the bytes written to it as standard Base64 text into a byte-array stream. write packs up
 * to three bytes into a 24-bit accumulator, and flushBuffer turns the accumulator into four
 * alphabet characters. A short group is padded with '='. close must run to emit a partial final
 * group before the underlying stream is closed.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class Base64OutputStream extends OutputStream {
    public ByteArrayOutputStream out;
    public int pendingBits;
    public int pendingCount;
    public int encodedCount;

    public final void flushBuffer() throws IOException {
        OutputStream outputStream = this.out;
        if (this.pendingCount > 0) {
            String alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
            // The accumulator's low 24 bits hold the group; shifting left by 8 and then unsigned
            // right by 26 extracts bits 23..18 as the first 6-bit index, and the larger shifts
            // below extract the following sextets.
            char first = alphabet.charAt((this.pendingBits << 8) >>> 26);
            char second = alphabet.charAt((this.pendingBits << 14) >>> 26);
            // With one byte pending only two characters carry data, so the third and fourth are
            // '='; with two bytes only the fourth is padding.
            char third = this.pendingCount < 2 ? '=' : alphabet.charAt((this.pendingBits << 20) >>> 26);
            char fourth = this.pendingCount < 3 ? '=' : alphabet.charAt((this.pendingBits << 26) >>> 26);
            outputStream.write(first);
            outputStream.write(second);
            outputStream.write(third);
            outputStream.write(fourth);
            // Counts characters emitted, always in steps of four.
            this.encodedCount += 4;
            this.pendingCount = 0;
            this.pendingBits = 0;
        }
    }

    @Override
    public final void close() throws IOException {
        flushBuffer();
        this.out.close();
    }

    @Override
    public final void write(int b) throws IOException {
        int count = this.pendingCount;
        // Byte n of a group lands at shift 16 - 8n, so 0x4D written first becomes 0x4D0000 and a
        // third byte fills bits 7..0.
        this.pendingBits = ((b & 255) << (16 - (count * 8))) | this.pendingBits;
        int newCount = count + 1;
        this.pendingCount = newCount;
        if (newCount == 3) {
            flushBuffer();
        }
    }
}
