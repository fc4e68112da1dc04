package unnamed;

/**
 * A range of values of type `Int`.
 */
public final class IntRange extends IntRangeBase {
    /**
     * An empty range of values of type Int.
     */
    public static final IntRange EMPTY = new IntRange(1, 0, 1);

    /**
     * Constructor
     *
     * @param start int start
     * @param end   int end
     * @param step  int step
     */
    public IntRange(int start, int end, int step) {
        super(start, end, step);
    }

    /**
     * Whether the range holds no values
     *
     * @return Return boolean
     */
    @Override
    public final boolean isEmpty() {
        // The step plays no part; a range is empty only when first is greater than last.
        return first > last ? true : false;
    }

    /**
     * Equals
     *
     * @param obj Any obj
     * @return Return boolean
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof IntRange) {
            // Two empty ranges are equal whatever their bounds, so 1..0 equals 5..2.
            if (!isEmpty() || !((IntRange) obj).isEmpty()) {
                IntRange range = (IntRange) obj;

                if (first != ((IntRangeBase) range).first) {
                    return false;
                }

                if (last != ((IntRangeBase) range).last) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Returns a hash code value of the object
     *
     * @return Return int
     */
    @Override
    public final int hashCode() {
        if (isEmpty()) {
            // Every empty range hashes to -1 so equal empty ranges share a hash; for 2..5 the hash
            // is 31*2+5 = 67.
            return -1;
        }

        return 31 * first + last;
    }

    /**
     * Returns a string representation of the object
     *
     * @return Return string
     */
    @Override
    public final String toString() {
        // The step does not show, for example 1..10.
        return ((first) + ".." + (last));
    }
}
