package unnamed;

public final class ObjectPair extends Pair2 {
    @Override
    public final String toString() {
        // Used as a display label, so second must hold a String or this throws ClassCastException.
        return (String) this.second;
    }

    public ObjectPair(Object first, Object second) {
        super(first, second);
    }
}
