/*
 * Adds a non-null value to the request parameters as its toString text, with the fixed quoted
 * flag.
 */
package unnamed;

public final class StringifyingWriter extends ParameterApplier {
    public final boolean quoted;

    public StringifyingWriter(boolean quoted) {
        this.quoted = quoted;
    }

    @Override
    public final void dispatch(RequestParams writer, Object value) {
        // A null value adds nothing at all.
        if (value != null) {
            writer.addParam(value.toString(), null, this.quoted);
        }
    }
}
