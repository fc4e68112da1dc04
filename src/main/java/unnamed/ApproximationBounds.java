/*
 * Immutable pair of lower and upper bounds with value equality. Two instances are equal when both
 * sides match through StringUtils3.areEqual. The hash combines both sides, with null counting as
 * 0.
 */
package unnamed;

public final class ApproximationBounds {

    public final Object lower;
    public final Object upper;

    public ApproximationBounds(Object lower, Object upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApproximationBounds)) {
            return false;
        }
        ApproximationBounds approximationBounds = (ApproximationBounds) other;
        if (!StringUtils3.areEqual(this.lower, approximationBounds.lower)) {
            return false;
        }
        if (!StringUtils3.areEqual(this.upper, approximationBounds.upper)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object lowerValue = this.lower;
        int hashCode = lowerValue == null ? 0 : lowerValue.hashCode();
        Object upperValue = this.upper;
        // Combines as 31 times the lower hash plus the upper hash; hashes 2 and 5 give 67.
        return (hashCode * 31) + (upperValue != null ? upperValue.hashCode() : 0);
    }

    public String toString() {
        return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ")";
    }
}
