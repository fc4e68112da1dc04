package unnamed;

import java.util.Objects;

/**
 * Computes the delegate's value once and caches it; any later call returns the cached value, even
 * if it is null.
 */
public final class MemoizingSupplier implements ValueSupplier {
    public volatile ValueSupplier delegate;
    public volatile boolean initialized;
    public Object value;

    @Override
    public final Object get() {
        // Double-checked locking; the delegate is released once the value is cached
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    ValueSupplier supplier = this.delegate;
                    Objects.requireNonNull(supplier);
                    Object obj = supplier.get();
                    this.value = obj;
                    // initialized is volatile and written after value, so a reader that sees true
                    // also sees the value.
                    this.initialized = true;
                    // The delegate is cleared once the value is stored, and toString uses a null
                    // delegate to tell that it has run.
                    this.delegate = null;
                    return obj;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object obj = this.delegate;
        if (obj == null) {
            String valueOf = String.valueOf(this.value);
            obj = new StringBuilder(valueOf.length() + 25).append("<supplier that returned ").append(valueOf).append(">").toString();
        }
        String valueOf2 = String.valueOf(obj);
        return new StringBuilder(valueOf2.length() + 19).append("Suppliers.memoize(").append(valueOf2).append(")").toString();
    }
}
