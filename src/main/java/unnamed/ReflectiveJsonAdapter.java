/*
 * Maps JSON objects to Java objects field by field using reflection. The constructor flattens a
 * name-sorted map into two parallel arrays: the JSON names, prepared for fast matching, and their
 * field bindings. Reading creates an empty instance, then fills each known field. Writing emits
 * every bound field in the same sorted order.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.TreeMap;

public final class ReflectiveJsonAdapter extends JsonAdapter {
    public static final ReflectiveJsonAdapterFactory FACTORY = new ReflectiveJsonAdapterFactory();
    public final CommonUtils classFactory;
    public final FieldInfo[] fieldBindings;
    public final ParsedDescriptors options;

    public ReflectiveJsonAdapter(CommonUtils classFactory, TreeMap fieldsMap) {
        this.classFactory = classFactory;
        // The keys and values of a TreeMap come out in the same sorted order, so index i of
        // fieldBindings belongs to name i in options. For example, the fields "b" and "a" become
        // ["a","b"], and selectName returns 0 for "a".
        this.fieldBindings = (FieldInfo[]) fieldsMap.values().toArray(new FieldInfo[fieldsMap.size()]);
        this.options = ParsedDescriptors.of((String[]) fieldsMap.keySet().toArray(new String[fieldsMap.size()]));
    }

    @Override
    public final Object fromJson(JsonReader reader) {
        Object result;
        try {
            result = this.classFactory.getValue();
        } catch (InstantiationException e) {
            // An instance that cannot be created is logged and gives null; the reader is left
            // untouched.
            ExceptionUtils.logException(e);
            return null;
        } catch (InvocationTargetException e) {
            TypeUtils.rethrow(e);
            throw null;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
        try {
            reader.beginObject();
            while (reader.hasNext()) {
                int index = reader.selectName(this.options);
                // Unknown names and their values are skipped, and fields absent from the JSON keep
                // whatever the new instance holds.
                if (index == -1) {
                    reader.skipName();
                    reader.skipValue();
                } else {
                    FieldInfo fieldBinding = this.fieldBindings[index];
                    // The nested value is decoded by the field's own adapter, so the type-specific
                    // handling lives there.
                    Object fieldValue = fieldBinding.descriptor.fromJson(reader);

                    Field field = fieldBinding.javaField;
                    field.set(result, fieldValue);
                }
            }
            reader.endObject();
            return result;
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
    }

    @Override
    public final void toJson(JsonWriter writer, Object value) throws IOException {
        try {
            writer.beginObject();

            FieldInfo[] fieldBindings = this.fieldBindings;
            // Every binding is written, so a null field still produces a name and whatever its
            // adapter writes for null.
            for (int i = 0, length = fieldBindings.length; i < length; i++) {
                FieldInfo binding = fieldBindings[i];
                writer.name(binding.name);
                Field field = binding.javaField;
                Object nestedValue = field.get(value);
                binding.descriptor.toJson(writer, nestedValue);
            }

            writer.endObject();
        } catch (IllegalAccessException e) {
            throw new AssertionError();
        }
    }

    @Override
    public final String toString() {
        return "JsonAdapter(" + this.classFactory + ")";
    }
}
