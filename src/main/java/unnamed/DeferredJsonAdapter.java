/*
 * A placeholder JSON adapter whose real adapter is assigned later. type, fieldName and annotations
 * record what it stands for, and reads, writes and toString go to delegate once that field is set.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Type;

public final class DeferredJsonAdapter extends JsonValueAdapter {
    public JsonValueAdapter delegate;
    public final Type type;
    public final String fieldName;
    public final Object annotations;

    public DeferredJsonAdapter(Type type, String fieldName, Object annotations) {
        this.type = type;
        this.fieldName = fieldName;
        this.annotations = annotations;
    }

    @Override
    public final Object fromJson(JsonValueReader reader) {
        JsonValueAdapter jsonAdapter = this.delegate;
        if (jsonAdapter != null) {
            return jsonAdapter.fromJson(reader);
        }
        // Before delegate is assigned, reading and writing both call ExceptionUtils.fail with the
        // same message; the null return comes after that call.
        ExceptionUtils.fail("JsonAdapter isn't ready");
        return null;
    }

    @Override
    public final void toJson(JsonValueWriter writer, Object value) throws IOException {
        JsonValueAdapter jsonAdapter = this.delegate;
        if (jsonAdapter != null) {
            jsonAdapter.toJson(writer, value);
        } else {
            ExceptionUtils.fail("JsonAdapter isn't ready");
        }
    }

    @Override
    public final String toString() {
        JsonValueAdapter jsonAdapter = this.delegate;
        // Until a delegate exists, the default Object text is returned.
        return jsonAdapter != null ? jsonAdapter.toString() : super.toString();
    }
}
