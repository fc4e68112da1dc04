/*
 * Computes its value on the first getValue call, caches it and drops the initializer.
 * Uninitialized.VALUE marks that no value exists yet, and toString reports this without forcing
 * computation.
 */
package unnamed;

import java.io.Serializable;

public final class LazyImpl implements Lazy, Serializable {
    public Supplier initializer;
    public Object value = Uninitialized.VALUE;
    @Override
    public final Object getValue() {
        if (this.value == Uninitialized.VALUE) {
            Supplier pending = this.initializer;
            this.value = pending.invoke();
            this.initializer = null;
        }

        return this.value;
    }

    @Override
    public final String toString() {
        return this.value != Uninitialized.VALUE ? String.valueOf(this.getValue()) : "Lazy value not initialized yet.";
    }
}
