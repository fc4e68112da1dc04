/*
 * Adapts one JSON type through optional reflective toJson and fromJson bindings. A direction that
 * has no binding falls back to the delegate adapter. A binding not marked nullable is never called
 * for a JSON null or a null value; instead a null is read or written directly. Exceptions thrown
 * by the bound method are unwrapped, with IOException kept as it is and any other cause turned
 * into JsonDataException tagged with the reader or writer path.
 */
package unnamed;

import com.squareup.moshi.JsonDataException;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.Set;

public final class FieldJsonAdapter extends JsonTypeAdapter {
    public final JsonTypeAdapter delegate;
    public final AdapterMethodBinding toJsonBinding;
    public final AdapterMethodBinding fromJsonBinding;
    public final Set annotations;
    public final Type type;

    public FieldJsonAdapter(AdapterMethodBinding toJsonBinding,JsonTypeAdapter delegate,AdapterRegistry jsonName,AdapterMethodBinding fromJsonBinding,Set annotations,Type type) {
        this.toJsonBinding = toJsonBinding;
        this.delegate = delegate;
        this.fromJsonBinding = fromJsonBinding;
        this.annotations = annotations;
        this.type = type;
    }
    @Override
    public Object fromJson(JsonInput reader) {
        try {
            AdapterMethodBinding binding = fromJsonBinding;
            if (binding == null) return delegate.fromJson(reader);

            // Consumes the null token itself and returns null, so a non-nullable binding never
            // receives a null.
            if (!binding.nullable && reader.peek() == JsonTokenType.NULL) {
                reader.nextNull();
                return null;
            }

            try {
                return binding.fromJson(reader);
            }catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof IOException) throw (IOException) cause;
                // Appends the reader path, for example "… at $.items[2]", to show where the bad
                // value occurred.
                throw new JsonDataException(cause + " at " + reader.getPath(), cause);
            }
        } catch (Throwable e) {
            // fromJson declares no checked exceptions, so an IOException from the reader is
            // rethrown unchanged through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void toJson(JsonOutput writer, Object value) throws IOException {
        AdapterMethodBinding binding = toJsonBinding;
        if (binding == null) {
            delegate.toJson(writer, value);
            return;
        }

        // Mirrors the read side: a null value is written as JSON null without calling the binding.
        if (!binding.nullable && value == null) {
            writer.nullValue();
            return;
        }

        try {
            binding.toJson(writer, value);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof IOException) throw (IOException) cause;
            throw new JsonDataException(cause + " at " + writer.getPath(), cause);
        }
    }

    @Override
    public String toString() {
        return "JsonAdapter" + annotations + "(" + type + ")";
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked here. The RuntimeException return type
        // only lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }
}
