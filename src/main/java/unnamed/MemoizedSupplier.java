/*
 * Wraps a supplier so that its get runs at most once and every caller later receives the same
 * value, using double-checked locking on this instance. value and initialized are transient, so a
 * deserialized copy calls the delegate again.
 */
package unnamed;

import java.io.Serializable;

public final class MemoizedSupplier implements Serializable_Value, Serializable {

    public final Serializable_Value delegate;

    public transient volatile boolean initialized;

    public transient Object value;

    public MemoizedSupplier(Serializable_Value delegate) {
        // getClass rejects a null delegate at once with NullPointerException instead of at the
        // first get.
        delegate.getClass();
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        if (!initialized) {
            synchronized (this) {
                if (!initialized) {
                    Object t = delegate.get();
                    value = t;
                    // initialized is written after value, and because it is volatile, a thread
                    // that reads true also sees the stored value without taking the lock.
                    initialized = true;
                    return t;
                }
            }
        }
        return value;
    }

    @Override
    public final String toString() {
        // Before the first get, the delegate's own text is shown; afterwards, the computed value
        // is shown.
        Object memoizedString = initialized
                ? "<supplier that returned "
                  + value
                  + ">"
                : delegate;
        return "Suppliers.memoize("
               + memoizedString
               + ")";
    }
}
