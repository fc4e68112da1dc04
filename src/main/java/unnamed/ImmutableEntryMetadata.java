/*
 * Immutable holder of one string with value-based equality. A null value makes equals and hashCode
 * throw NullPointerException.
 */
package unnamed;

public final class ImmutableEntryMetadata {
    public static final ImmutableEntryMetadata EMPTY = new ImmutableEntryMetadata("");
    public final String value;

    public ImmutableEntryMetadata(String value) {
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof ImmutableEntryMetadata) {
            return this.value.equals(((ImmutableEntryMetadata) obj).value);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The string's hash XORed with the constant 1000003.
        return this.value.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("ImmutableEntryMetadata{value=");
        // The prefix builder, value and closing brace are handed to SqlBuilder.appendAndBuild to
        // form the result.
        return SqlBuilder.appendAndBuild(this.value, "}", stringBuilder);
    }
}
