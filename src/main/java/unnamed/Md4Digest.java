/*
 * Computes an MD4 hash over bytes fed in pieces. update keeps a partial block in a 64-byte buffer
 * and hands each full 64-byte block to processBlock. processBlock runs three rounds of 16 steps
 * over the four-word chaining state and adds the results back into it. reset loads the MD4 initial
 * words and clears the buffer offset and byte count, and the constructor calls it so a new
 * instance starts ready. Calls to update feed input in order, so the hash depends on that order.
 */
package unnamed;

public final class Md4Digest {
    /**
     * A 0x80 byte followed by zeros, the MD4 padding pattern; 136 bytes is enough for the longest
     * padding of 64 + 8 bytes.
     */
    public static final byte[] PADDING;
    /**
     * Holds the bytes of an unfinished block; between calls bufferOffset counts them and stays in
     * 0..63.
     */
    public final byte[] buffer;
    public int bufferOffset;
    /**
     * Total bytes accepted since the last reset.
     */
    public long byteCount;
    /**
     * Scratch space for the 16 little-endian words of the block being processed.
     */
    public final int[] block = new int[16];
    /**
     * Chaining words A, B, C and D, updated in place after every block.
     */
    public final int[] state = new int[4];

    static {
        byte[] padding = new byte[136];
        PADDING = padding;
        padding[0] = Byte.MIN_VALUE;
    }

    public Md4Digest() {
        byte[] newBuffer = new byte[64];
        this.buffer = newBuffer;
        reset();
    }

    /**
     * Round 1 step: picks each bit from c where b is 1 and from d where b is 0, adds a and the
     * message word, then rotates left by s.
     */
    public static int firstRound(int a, int b, int c, int d, int x, int s) {
        int sum = x + a + ((c & b) | ((~b) & d));
        return (sum << s) | (sum >>> (32 - s));
    }

    public static int secondRound(int a, int b, int c, int d, int x, int s) {
        // Round 2 step: bitwise majority of b, c and d plus the round constant, then a left
        // rotation by s.
        int sum = x + a + ((c & d) | (b & (c | d))) + 1518500249;
        return (sum << s) | (sum >>> (32 - s));
    }

    public static int thirdRound(int a, int b, int c, int d, int x, int s) {
        // Round 3 step: parity (XOR) of b, c and d plus the round constant, then a left rotation
        // by s.
        int sum = x + a + (b ^ c ^ d) + 1859775393;
        return (sum << s) | (sum >>> (32 - s));
    }

    /**
     * Hashes the first length bytes of input; zero returns at once, and a negative length or one
     * longer than the array throws.
     */
    public final void update(int length, byte[] input) {
        if (length == 0) {
            return;
        }
        if (length < 0 || input.length - length < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        // A negative count makes this call start again from a fresh state.
        if (this.byteCount < 0) {
            reset();
        }
        this.byteCount += length;
        byte[] pending = this.buffer;
        int buffered = this.bufferOffset;
        int inputOffset = 0;
        // Tops up the pending block first: with 60 bytes buffered and length 10, 4 bytes finish
        // the block, and the other 6 go to the start of the buffer, leaving bufferOffset at 6.
        if (buffered != 0) {
            int min = Math.min(length, 64 - buffered);
            System.arraycopy(input, 0, pending, this.bufferOffset, min);
            int newOffset = this.bufferOffset + min;
            this.bufferOffset = newOffset;
            int remaining = length - min;
            if (newOffset >= 64) {
                processBlock(0, pending);
                this.bufferOffset = 0;
                length = remaining;
                inputOffset = min;
            } else {
                length = remaining;
                inputOffset = min;
            }
        }
        // Whole blocks are hashed straight from input without copying them into the buffer.
        while (length >= 64) {
            processBlock(inputOffset, input);
            length -= 64;
            inputOffset += 64;
        }
        if (length > 0) {
            System.arraycopy(input, inputOffset, pending, 0, length);
            this.bufferOffset = length;
        }
    }

    public final void processBlock(int offset, byte[] data) {
        // Load 16 little-endian words
        for (int j = 0; j < this.block.length; j++) {
            // Bytes 01 02 03 04 form the word 0x04030201.
            this.block[j] = ((data[offset] & 255) << 0) | ((data[offset + 1] & 255) << 8) | ((data[offset + 2] & 255) << 16) | ((data[offset + 3] & 255) << 24);
            offset += 4;
        }
        int[] words = this.state;
        int a = words[0];
        int b = words[1];
        int c = words[2];
        int d = words[3];
        // Each step replaces one register, cycling a, d, c, b, so every result feeds the following
        // steps as the register it replaced.
        int firstRound = firstRound(a, b, c, d, this.block[0], 3);
        int firstRound2 = firstRound(d, firstRound, b, c, this.block[1], 7);
        int firstRound3 = firstRound(c, firstRound2, firstRound, b, this.block[2], 11);
        int firstRound4 = firstRound(b, firstRound3, firstRound2, firstRound, this.block[3], 19);
        int firstRound5 = firstRound(firstRound, firstRound4, firstRound3, firstRound2, this.block[4], 3);
        int firstRound6 = firstRound(firstRound2, firstRound5, firstRound4, firstRound3, this.block[5], 7);
        int firstRound7 = firstRound(firstRound3, firstRound6, firstRound5, firstRound4, this.block[6], 11);
        int firstRound8 = firstRound(firstRound4, firstRound7, firstRound6, firstRound5, this.block[7], 19);
        int firstRound9 = firstRound(firstRound5, firstRound8, firstRound7, firstRound6, this.block[8], 3);
        int firstRound10 = firstRound(firstRound6, firstRound9, firstRound8, firstRound7, this.block[9], 7);
        int firstRound11 = firstRound(firstRound7, firstRound10, firstRound9, firstRound8, this.block[10], 11);
        int firstRound12 = firstRound(firstRound8, firstRound11, firstRound10, firstRound9, this.block[11], 19);
        int firstRound13 = firstRound(firstRound9, firstRound12, firstRound11, firstRound10, this.block[12], 3);
        int firstRound14 = firstRound(firstRound10, firstRound13, firstRound12, firstRound11, this.block[13], 7);
        int firstRound15 = firstRound(firstRound11, firstRound14, firstRound13, firstRound12, this.block[14], 11);
        int firstRound16 = firstRound(firstRound12, firstRound15, firstRound14, firstRound13, this.block[15], 19);
        // Round 2 reads the words in column order 0,4,8,12, 1,5,9,13 and so on.
        int secondRound = secondRound(firstRound13, firstRound16, firstRound15, firstRound14, this.block[0], 3);
        int secondRound2 = secondRound(firstRound14, secondRound, firstRound16, firstRound15, this.block[4], 5);
        int secondRound3 = secondRound(firstRound15, secondRound2, secondRound, firstRound16, this.block[8], 9);
        int secondRound4 = secondRound(firstRound16, secondRound3, secondRound2, secondRound, this.block[12], 13);
        int secondRound5 = secondRound(secondRound, secondRound4, secondRound3, secondRound2, this.block[1], 3);
        int secondRound6 = secondRound(secondRound2, secondRound5, secondRound4, secondRound3, this.block[5], 5);
        int secondRound7 = secondRound(secondRound3, secondRound6, secondRound5, secondRound4, this.block[9], 9);
        int secondRound8 = secondRound(secondRound4, secondRound7, secondRound6, secondRound5, this.block[13], 13);
        int secondRound9 = secondRound(secondRound5, secondRound8, secondRound7, secondRound6, this.block[2], 3);
        int secondRound10 = secondRound(secondRound6, secondRound9, secondRound8, secondRound7, this.block[6], 5);
        int secondRound11 = secondRound(secondRound7, secondRound10, secondRound9, secondRound8, this.block[10], 9);
        int secondRound12 = secondRound(secondRound8, secondRound11, secondRound10, secondRound9, this.block[14], 13);
        int secondRound13 = secondRound(secondRound9, secondRound12, secondRound11, secondRound10, this.block[3], 3);
        int secondRound14 = secondRound(secondRound10, secondRound13, secondRound12, secondRound11, this.block[7], 5);
        int secondRound15 = secondRound(secondRound11, secondRound14, secondRound13, secondRound12, this.block[11], 9);
        int secondRound16 = secondRound(secondRound12, secondRound15, secondRound14, secondRound13, this.block[15], 13);
        // Round 3 reads the words in order 0,8,4,12,2,10,6,14,1,9,5,13,3,11,7,15.
        int thirdRound = thirdRound(secondRound13, secondRound16, secondRound15, secondRound14, this.block[0], 3);
        int thirdRound2 = thirdRound(secondRound14, thirdRound, secondRound16, secondRound15, this.block[8], 9);
        int thirdRound3 = thirdRound(secondRound15, thirdRound2, thirdRound, secondRound16, this.block[4], 11);
        int thirdRound4 = thirdRound(secondRound16, thirdRound3, thirdRound2, thirdRound, this.block[12], 15);
        int thirdRound5 = thirdRound(thirdRound, thirdRound4, thirdRound3, thirdRound2, this.block[2], 3);
        int thirdRound6 = thirdRound(thirdRound2, thirdRound5, thirdRound4, thirdRound3, this.block[10], 9);
        int thirdRound7 = thirdRound(thirdRound3, thirdRound6, thirdRound5, thirdRound4, this.block[6], 11);
        int thirdRound8 = thirdRound(thirdRound4, thirdRound7, thirdRound6, thirdRound5, this.block[14], 15);
        int thirdRound9 = thirdRound(thirdRound5, thirdRound8, thirdRound7, thirdRound6, this.block[1], 3);
        int thirdRound10 = thirdRound(thirdRound6, thirdRound9, thirdRound8, thirdRound7, this.block[9], 9);
        int thirdRound11 = thirdRound(thirdRound7, thirdRound10, thirdRound9, thirdRound8, this.block[5], 11);
        int thirdRound12 = thirdRound(thirdRound8, thirdRound11, thirdRound10, thirdRound9, this.block[13], 15);
        int thirdRound13 = thirdRound(thirdRound9, thirdRound12, thirdRound11, thirdRound10, this.block[3], 3);
        int thirdRound14 = thirdRound(thirdRound10, thirdRound13, thirdRound12, thirdRound11, this.block[11], 9);
        int thirdRound15 = thirdRound(thirdRound11, thirdRound14, thirdRound13, thirdRound12, this.block[7], 11);
        int thirdRound16 = thirdRound(thirdRound12, thirdRound15, thirdRound14, thirdRound13, this.block[15], 15);
        // The last four steps updated a, d, c and b in that order, so thirdRound13 is the new a
        // and thirdRound16 the new b; the additions wrap modulo 2^32.
        int[] result = this.state;
        result[0] = result[0] + thirdRound13;
        result[1] = result[1] + thirdRound16;
        result[2] = result[2] + thirdRound15;
        result[3] = result[3] + thirdRound14;
    }

    public final void reset() {
        int[] words = this.state;
        // MD4's standard initial chaining values.
        words[0] = 1732584193;
        words[1] = -271733879;
        words[2] = -1732584194;
        words[3] = 271733878;
        this.bufferOffset = 0;
        this.byteCount = 0L;
    }
}
