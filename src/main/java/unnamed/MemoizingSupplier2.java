/*
 * Caches the delegate's first result with double-checked locking on a volatile field, so once a
 * non-null value is stored the delegate is not called again.
 */
package unnamed;

public final class MemoizingSupplier2 implements Supplier2 {
    public final Supplier2 delegate;
    public volatile Object value;

    public MemoizingSupplier2(Supplier2 supplier2) {
        this.delegate = supplier2;
    }

    @Override
    public final Object get() {
        if (value == null) {
            synchronized (this) {
                // Rechecked under the lock so a thread that waited does not recompute.
                if (value == null) {
                    Object t = delegate.get();
                    ViewUtils2.checkNotNull(t, "Argument must not be null");
                    value = t;
                }
            }
        }
        return value;
    }
}
