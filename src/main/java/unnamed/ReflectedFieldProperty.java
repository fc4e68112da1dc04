/*
 * Wraps a reflected field as a property accessor, with all its behaviour coming from
 * FieldProperty.
 */
package unnamed;

import java.lang.reflect.Field;

public final class ReflectedFieldProperty extends FieldProperty implements PropertyAccessor {
    public ReflectedFieldProperty(final Field field, final boolean isEnumSetter) {
        super(field, isEnumSetter);
    }
}
