package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Streaming block processor of the 128-bit x64 MurmurHash3. */
public final class StreamingHasher {

    /**
     * Each stripe is two 64-bit little-endian lanes, 16 bytes in total.
     */
    private static final int STRIPE_LENGTH = 16;
    private static final long PRIME1 = -8663945395140668459L; /* 0x87c37b91114253d5 */
    private static final long PRIME2 = 5545529020109919103L; /* 0x4cf5ad432745937f */
    private static final long PRIME3 = 1390208809L;           /* 0x52dce729 */
    private static final long PRIME4 = 944331445L;            /* 0x38495ab5 */
    private static final long LANE_ADJUSTMENT = 5L;
    // room for a complete stripe plus a partial long
    public final ByteBuffer buffer = ByteBuffer.allocate(23)
            .order(ByteOrder.LITTLE_ENDIAN);
    public final int bufferSize = STRIPE_LENGTH;
    public final int stripeLength = STRIPE_LENGTH;
    public long accumulator1;
    public long accumulator2;
    public int bytesProcessed;

    public StreamingHasher() {
        this.accumulator1 = 0;
        this.accumulator2 = 0;
        this.bytesProcessed = 0;
    }
    /**
     * Processes every complete stripe held in the buffer and keeps the remaining bytes.
     */
    public final void drainBuffer() {
        // Switches to reading, consumes whole stripes, and compact then moves any leftover bytes
        // to the front for writing.
        buffer.flip();
        while (buffer.remaining() >= stripeLength) {
            processStripe(buffer);
        }
        buffer.compact();
    }

    /**
     * Processes a 16-byte stripe.
     */
    public final void processStripe(ByteBuffer source) {
        long acc1 = source.getLong();
        long acc2 = source.getLong();

        // Both lanes are mixed in turn; the second lane uses the first lane's updated value, so
        // the order of these blocks matters.
        accumulator1 ^= Long.rotateLeft(acc1 * PRIME1, 31) * PRIME2;
        accumulator1 = Long.rotateLeft(accumulator1, 27);
        accumulator1 = (accumulator1 + accumulator2) * LANE_ADJUSTMENT + PRIME3;

        accumulator2 ^= Long.rotateLeft(acc2 * PRIME2, 33) * PRIME1;
        accumulator2 = Long.rotateLeft(accumulator2, 31);
        accumulator2 = (accumulator2 + accumulator1) * LANE_ADJUSTMENT + PRIME4;

        // Counts whole stripes only; bytes still in the buffer are not counted.
        bytesProcessed += STRIPE_LENGTH;
    }

    /**
     * Process the supplied buffer source in a streaming matter.
     *
     * @param source collection of bytes to hash
     * @return the {@link StreamingHasher} to entertain method chaining
     */
    public final StreamingHasher update(byte[] source) {
        // Little-endian order here keeps stripes read from the input the same as stripes read from
        // the buffer.
        ByteBuffer buff = ByteBuffer.wrap(source, 0,
                source.length).order(ByteOrder.LITTLE_ENDIAN);

        final int remaining = buff.remaining();
        // Input small enough to fit in the buffer is just appended. It is drained once fewer than
        // 8 bytes of space are left, which means at least 16 are held.
        if (remaining <= buffer.remaining()) {
            buffer.put(buff);

            // if enough bytes to drain the buffer, do it
            if (buffer.remaining() < (Long.SIZE / 8)) {
                drainBuffer();
            }

            return this;
        }

        // fill up our buffer
        final int limit = bufferSize - buffer.position();
        for (int i = 0; i < limit; i++) {
            buffer.put(buff.get());
        }

        drainBuffer();

        // Whole stripes are read straight from the input without copying; fewer than 16 bytes are
        // left over and they fit in the buffer.
        while (buff.remaining() >= stripeLength) {
            processStripe(buff);
        }

        buffer.put(buff);

        return this;
    }

}
