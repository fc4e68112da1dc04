/*
 * Wraps a string so equality and hashing follow the string, and toString returns it unchanged.
 */
package unnamed;

public final class NameKey {
    public final String value;

    public NameKey(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof NameKey) {
            return StringUtils3.areEqual(this.value, ((NameKey) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing requires a non-null value.
        return this.value.hashCode();
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
