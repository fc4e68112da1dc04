package unnamed;

/**
 * Holds two untyped slots whose meaning depends on the constructor and tag that built the
 * instance; its readers cast first and second to the types they expect.
 */
public final class ContinuationHolder {
    public final int tag;
    public Object first;
    public Object second;

    public ContinuationHolder(Object first, Object second, int tag, boolean flag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
    }
}

