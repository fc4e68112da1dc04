/*
 * Builds an empty bit set whose length comes from sizes.size(), keeping bits 0–63 in tail and any
 * higher bits in words.
 */
package unnamed;

public final class BitMask {

    public static final long[] EMPTY_WORDS = new long[0];
    public final SizeSource sizes;
    public final OwnerRef owner;
    public long tail;

    public final long[] words;

    public BitMask(SizeSource sizes, OwnerRef owner) {
        // Throws NullPointerException here if sizes is null, before any field is set.
        sizes.getClass();
        this.sizes = sizes;
        this.owner = owner;
        int iE = sizes.size();
        long j = 0;
        // bits at and above the size are set so that they never count as free
        if (iE <= 64) {
            // Java shifts a long by the count mod 64, so -1L << 64 would equal -1L and mark every
            // bit as used; a size of exactly 64 therefore gets 0.
            this.tail = iE != 64 ? -1L << iE : j;
            this.words = EMPTY_WORDS;
            return;
        }
        this.tail = 0L;
        // Size 70 gives count 1, and -1L << 70 shifts by 70 & 63 = 6, which sets bits 6–63 of
        // words[0], that is, overall bits 70–127.
        int count = (iE - 1) >>> 6;
        long[] jArr = new long[count];
        if ((iE & 63) != 0) {
            jArr[count - 1] = -1L << iE;
        }
        this.words = jArr;
    }
}
