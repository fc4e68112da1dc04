/*
 * Holds a name together with a reflected Java field and its descriptor value, all fixed at
 * construction.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldInfo {
    public final String name;
    public final Field javaField;
    public final DescriptorValue descriptor;

    public FieldInfo(String name, Field field, DescriptorValue descriptor) {
        this.name = name;
        this.javaField = field;
        this.descriptor = descriptor;
    }
}
