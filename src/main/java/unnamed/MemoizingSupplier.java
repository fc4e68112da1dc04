/*
 * Asks its delegate for a value on the first get and returns the stored value on every later call.
 * toString describes the pending delegate or, once it is dropped, the stored value.
 */
package unnamed;

import java.util.Objects;

public final class MemoizingSupplier implements ValueSupplier {
    public volatile ValueSupplier delegate;
    public volatile boolean initialized;
    /**
     * value is not volatile; it is written before the volatile initialized flag, so a reader that
     * sees initialized true also sees value.
     */
    public Object value;

    @Override
    public final Object get() {
        // Double-checked locking; the delegate is released once the value is cached
        if (!this.initialized) {
            synchronized (this) {
                if (!this.initialized) {
                    ValueSupplier supplier = this.delegate;
                    // A delegate must be set before the first get, or requireNonNull throws; if
                    // the delegate throws, initialized stays false and the next get tries again.
                    Objects.requireNonNull(supplier);
                    Object result = supplier.get();
                    this.value = result;
                    this.initialized = true;
                    this.delegate = null;
                    return result;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object description = this.delegate;
        if (description == null) {
            String valueText = String.valueOf(this.value);
            description = new StringBuilder(valueText.length() + 25).append("<supplier that returned ").append(valueText).append(">").toString();
        }
        String descriptionText = String.valueOf(description);
        return new StringBuilder(descriptionText.length() + 19).append("Suppliers.memoize(").append(descriptionText).append(")").toString();
    }
}
