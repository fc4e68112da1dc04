/*
 * Writes each byte, bitwise inverted, as one character.
 */
package unnamed;

public final class InvertingByteWriter extends ChunkedOutputStream {
    public final void write(byte[] bArr) {
        for (int i = 0; i < bArr.length; i++) {
            // The ~ operator works on the sign-extended int, so byte 0x0F gives char 0xFFF0, not
            // 0xF0.
            appendChar((char) (~bArr[i]));
        }
    }
}
