/*
 * Holds one value and bases copying, equality and hashing on that value alone.
 */
package unnamed;

public final class ValueHolder implements Cloneable {
    public Uninitialized value;

    @Override
    public final ValueHolder clone() {
        try {
            // Object.clone makes a shallow copy, so the clone refers to the same value object.
            return (ValueHolder) super.clone();
        } catch (CloneNotSupportedException e) {
            // On failure the exception is passed to ExceptionUtils and null is returned.
            ExceptionUtils.handle(e);
            return null;
        }
    }

    public final boolean valueEquals(Object obj) {
        if (!(obj instanceof ValueHolder)) {
            return false;
        }
        ValueHolder valueHolder = (ValueHolder) obj;
        // Equality is decided by EventLogger2.areEqual on the two held values.
        return EventLogger2.areEqual(this.value, valueHolder.value);
    }

    public final int valueHash() {
        Uninitialized uninitialized = this.value;
        if (uninitialized != null) {
            return uninitialized.hashCode();
        }
        // A null value hashes to 0.
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof ValueHolder) && valueEquals(obj);
    }

    @Override
    public final int hashCode() {
        return valueHash();
    }
}
