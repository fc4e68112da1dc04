/*
 * Builds a JVM getter signature for a reflected field: the getter name derived from the field
 * name, then "()", then the descriptor of the field's type.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldSignature extends BaseFormatter {
    public final Field field;

    public FieldSignature(Field field) {
        super(0);
        this.field = field;
    }

    @Override
    public final String getSignature() {
        Field field = this.field;
        String name = field.getName();
        name.getClass();
        String getterName = JvmNames.getterName(name);
        Class<?> type = field.getType();
        type.getClass();
        return getterName + "()" + ReflectClassUtil.descriptorOf(type);
    }
}
