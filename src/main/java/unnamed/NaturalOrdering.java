/*
 * Compares two values by their own compareTo. A null argument throws NullPointerException before
 * any comparison, and a non-Comparable one fails the cast with ClassCastException.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public final class NaturalOrdering extends OrderingBase implements Serializable {
    /**
     * One shared instance is enough because the class holds no state.
     */
    public static final NaturalOrdering INSTANCE = new NaturalOrdering();

    @Override
    public final int compare(Object left, Object right) {
        Comparable first = (Comparable) left;
        Comparable second = (Comparable) right;
        Objects.requireNonNull(first);
        Objects.requireNonNull(second);
        return first.compareTo(second);
    }

    @Override
    public final String toString() {
        return "Ordering.natural()";
    }

    public NaturalOrdering() {
        super(0);
    }
}
