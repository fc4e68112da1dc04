/*
 * Holds a byte buffer with an offset and a length; copyRange swaps in a fresh copy of
 * source[start, start+count) and leaves offset unchanged.
 */
package unnamed;

import java.util.Arrays;

public class ByteChunk {
    public byte[] buffer;
    public int offset;
    public int length = 0;

    public ByteChunk(int size) {
        this.offset = 0;
        this.buffer = new byte[size];
    }

    public final void copyRange(int start, int count, byte[] source) {
        byte[] copy = Arrays.copyOfRange(source, start, start + count);
        this.buffer = copy;
        this.length = copy.length;
    }
}
