/*
 * Value wrapper around an ArrayType whose equality, hash code and string form all come from that
 * wrapped value.
 */
package unnamed;

public final class NormalClassValue extends ClassValueKind {
    public final ArrayType value;

    public NormalClassValue(ArrayType value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Because the class is final, instanceof matches only this exact class. A null value field
        // would throw here when compared with another instance.
        return other instanceof NormalClassValue && value.equals(((NormalClassValue) other).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        return "NormalClass(value=" + value + ')';
    }
}
