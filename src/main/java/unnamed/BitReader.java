/*
 * Reads big-endian bit fields from a byte array, keeping a byte position and a bit offset within
 * that byte that advance together on each readBits call.
 */
package unnamed;

public final class BitReader {
        /**
         * Declared as Object because the constructors store different kinds here; readBits and
         * available cast it to byte[].
         */
        public final Object data;
        public int bytePos;
        public int bitPos;

        public BitReader() {
            data = new BitReader[256];
        }

        public BitReader(byte[] bytes) {
            data = bytes;
        }

        /**
         * No array is attached here, so available and readBits would fail on this instance.
         */
        public BitReader(int startByte, int bitCount) {
            data = null;
            bytePos = startByte;
            // Only the bit count modulo 8 matters, and a whole number of bytes maps to 8 rather
            // than 0, for example 13 gives 5 and 16 gives 8.
            int partialBits = bitCount & 7;
            bitPos = partialBits == 0 ? 8 : partialBits;
        }

        public int available() {
            // Unread bits from the current position; for example length 4, bytePos 1 and bitPos 3
            // give 3*8-3 = 21.
            return (((byte[]) data).length - bytePos) * 8 - bitPos;
        }

        // Reads up to 32 bits, most significant first, continuing across byte boundaries.
        public int readBits(int numBits) {
            byte[] data = (byte[]) this.data;
            int result = 0;
            // Counts outside 1 to 32, or larger than available(), skip reading and go to the
            // exception at the end.
            if (numBits >= 1 && numBits <= 32 && numBits <= available()) {
                int bitOffset = bitPos;
                if (bitOffset > 0) {
                    int bitsLeft = 8 - bitOffset;
                    int toRead = Math.min(numBits, bitsLeft);
                    int bitsToNotRead = bitsLeft - toRead;
                    int byteOffset = bytePos;
                    // Takes the low bitsLeft bits of the current byte; for example with bitPos 3
                    // and 10 bits wanted, the mask is 31 and the low five bits become the top of
                    // the result.
                    result = (((255 >> (8 - toRead)) << bitsToNotRead) & data[byteOffset]) >> bitsToNotRead;
                    numBits -= toRead;
                    bitPos += toRead;
                    if (bitPos == 8) {
                        bitPos = 0;
                        bytePos = byteOffset + 1;
                    }
                }
                if (numBits > 0) {
                    while (numBits >= 8) {
                        // Masking with 255 stops a negative byte from sign-extending over bits
                        // already in result.
                        result = (result << 8) | (data[bytePos] & 255);
                        bytePos++;
                        numBits -= 8;
                    }
                    if (numBits > 0) {
                        int bitsToNotRead = 8 - numBits;
                        int mask = (255 >> bitsToNotRead) << bitsToNotRead;
                        // Continuing the example, 5 bits remain, so the mask is 248 and the byte's
                        // top five bits shift down and join result shifted left by 5; bitPos
                        // becomes 5.
                        int last = ((data[bytePos] & mask) >> bitsToNotRead) | (result << numBits);
                        bitPos += numBits;
                        return last;
                    }
                }
                return result;
            }
            // The rejected count becomes the exception message; the return after it only satisfies
            // the compiler.
            ThrowHelper.throwIllegalArgument(String.valueOf(numBits));
            return 0;
        }

    }
