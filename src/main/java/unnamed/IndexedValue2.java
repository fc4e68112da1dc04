/*
 * Immutable pair of an int index and a value; equality, hashing and the string form all use both
 * fields.
 */
package unnamed;

public final class IndexedValue2 {
    public final int index;
    public final Object value;

    public IndexedValue2(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof IndexedValue2)) {
            return false;
        } else {
            IndexedValue2 indexedValue = (IndexedValue2) other;
            // The cheap index comparison runs first, and only equal indexes reach the value
            // comparison through StringUtils3.areEqual.
            if (this.index != indexedValue.index) {
                return false;
            } else if (!StringUtils3.areEqual(this.value, indexedValue.value)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        // Example: index 2 with a value hashing to 10 gives 2*31+10 = 72. A null value adds 0.
        int hash = Integer.hashCode(this.index) * 31;
        Object currentValue = this.value;
        return hash + (currentValue == null ? 0 : currentValue.hashCode());
    }

    @Override
    public final String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ")";
    }
}
