/*
 * Function reference that returns the iterator of the Iterable2 it is given. The single shared
 * INSTANCE records arity 1, the owner class, the name and the signature.
 */
package unnamed;

public final class IteratorFunction extends FunctionReferenceBase implements Callback3 {
    public static final IteratorFunction INSTANCE = new IteratorFunction(1, Iterable2.class, "iterator", "iterator()Ljava/util/Iterator;", 0);

    public IteratorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override
    public final Object invoke(Object obj) {
        return ((Iterable2) obj).iterator();
    }
}
