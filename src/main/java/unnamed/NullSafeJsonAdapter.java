/*
 * Wraps another JSON adapter so that JSON null maps to Java null both ways, and everything else
 * goes to the delegate.
 */
package unnamed;

import java.io.IOException;

public final class NullSafeJsonAdapter extends JsonValueAdapter {
    public final JsonValueAdapter delegate;

    public NullSafeJsonAdapter(JsonValueAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object fromJson(JsonInput reader) {
        // Peeks without consuming, so a non-null value is still whole when the delegate reads it.
        if (reader.peekToken() == JsonTokenType.NULL) {
            // The null token must be consumed, or the reader would stay stuck on it.
            reader.readNull();
            return null;
        }
        return this.delegate.fromJson(reader);
    }

    @Override
    public final void toJson(JsonOutput writer, Object value) throws IOException {
        if (value == null) {
            // The delegate never sees a null value.
            writer.writeNull();
        } else {
            this.delegate.toJson(writer, value);
        }
    }

    @Override
    public final String toString() {
        return this.delegate + ".nullSafe()";
    }
}
