/*
 * Callback that turns an Iterable2 receiver into its iterator.
 */
package unnamed;

public final class IteratorFunction2
        implements Callback3 {
    public IteratorFunction2() {

    }

    @Override
    public final Object invoke(Object receiver) {
        Iterable2 iterable;
        Object iterator;
        iterable = (Iterable2) receiver;
        // Throws NullPointerException on a null receiver before iterator() is reached.
        iterable.getClass();
        iterator = iterable.iterator();
        return iterator;
    }
}
