package unnamed;

import java.util.Comparator;

/**
 * A comparator that orders comparable values in reverse natural order.
 * 
 */
public final class ReverseNaturalOrder implements Comparator {

    public static final ReverseNaturalOrder INSTANCE = new ReverseNaturalOrder();

    /**
     * Arguments are swapped, so 3 compared with 5 gives a positive result. Non-Comparable values
     * throw ClassCastException.
     */
    public int compare(Object object1, Object object2) {
        return ((Comparable) object2).compareTo(object1);
    }

    /**
     * Reversing the reverse order gives natural order.
     */
    public Comparator reversed() {
        return NaturalOrder.INSTANCE;
    }
}
