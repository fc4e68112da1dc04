/*
 * Maps any input to null. All instances hash to 0; equals rejects objects that are not
 * NullFunction and otherwise returns equalsNullSafe(null, null).
 */
package unnamed;

import java.io.Serializable;

public final class NullFunction implements ValueMapper, Serializable {
    @Override
    public final Object apply(Object input) {
        return null;
    }

    @Override
    public final boolean equals(Object object) {
        if (!(object instanceof NullFunction)) {
            return false;
        }
        return CommonUtils2.equalsNullSafe(null, null);
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        // Capacity 4 + 20 = 24 matches the 24 characters appended, so the builder never grows.
        int capacity = "null".length() + 20;
        StringBuilder builder = new StringBuilder(capacity);
        builder.append("Functions.constant(null)");
        return builder.toString();
    }
}
