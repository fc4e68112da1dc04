package unnamed;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;

/**
 * Wraps another adapter and refuses nulls in both directions instead of passing them on.
 */
public final class NonNullJsonAdapter extends JsonAdapter {
    public final JsonAdapter delegate;

    /**
     * Constructor
     *
     * @param delegate jsonAdapter delegate
     */
    public NonNullJsonAdapter(JsonAdapter delegate) {
        this.delegate = delegate;
    }

    /**
     * Reads the next JSON value through the delegate; a JSON null is rejected.
     *
     * @param reader JsonReader reader
     * @return Return object
     * @throws JsonDataException if the next value is null
     */
    @Override
    public final Object fromJson(JsonReader reader) {
        // The next token is only looked at here, not consumed, so the delegate still reads the
        // full value.
        if (reader.M() == Token.NULL) {
            throw new JsonDataException("Unexpected null at ".concat(reader.h()));
        } else {
            return delegate.fromJson(reader);
        }
    }

    /**
     * Writes the given object through the delegate; a null value is rejected.
     *
     * @param writer JsonWriter writer
     * @param value  object
     * @throws JsonDataException if the value is null
     */
    @Override
    public final void toJson(JsonWriter writer, Object value) throws IOException {
        if (value == null) {
            throw new JsonDataException("Unexpected null at ".concat(writer.n()));
        } else {
            delegate.toJson(writer, value);
        }
    }

    /**
     * Get string representation
     *
     * @return Return string
     */
    @Override
    public final String toString() {
        return delegate + ".nonNull()";
    }
}
