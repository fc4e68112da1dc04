/*
 * Immutable, serializable triple with value-based equality and hashing, and a "(first, second,
 * third)" text form.
 */
package unnamed;

import java.io.Serializable;

public final class ClassNameData<A, B, C> implements Serializable {
    public final A first;
    public final B second;
    public final C third;

    public ClassNameData(A first, B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ClassNameData)) return false;

        ClassNameData<?, ?, ?> otherTuple = (ClassNameData<?, ?, ?>) other;
        // first and second go through StringUtils3.areEqual, while third is compared with its own
        // equals, so third must be non-null here.
        return StringUtils3.areEqual(first, otherTuple.first) &&
               StringUtils3.areEqual(second, otherTuple.second) &&
               third.equals(otherTuple.third);
    }

    @Override
    public final int hashCode() {
        // A null first or second counts as hash 0. Hashes 1, 2 and 3 give (1*31+2)*31+3 = 1026.
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        result = 31 * result + third.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
