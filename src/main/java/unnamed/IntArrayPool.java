/*
 * Lets a generic array pool manage int arrays: it tags them IntegerArrayPool, creates new ones of
 * the requested length, measures them by element count, and reports a fixed value of 4 from
 * getMaxSize.
 */
package unnamed;

public final class IntArrayPool implements ArrayPoolAdapter {
    @Override // unnamed.ArrayPoolAdapter
    public final String getTag() {
        return "IntegerArrayPool";
    }

    @Override // unnamed.ArrayPoolAdapter
    public final int getMaxSize() {
        return 4;
    }

    @Override // unnamed.ArrayPoolAdapter
    public final int sizeOf(Object obj) {
        return ((int[]) obj).length;
    }

    @Override // unnamed.ArrayPoolAdapter
    public final Object newArray(int i) {
        return new int[i];
    }
}
