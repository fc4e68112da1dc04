/*
 * Thin subclass that passes a reflected field and its two boolean flags straight to
 * FieldAccessorBase.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldAnnotationInfo extends FieldAccessorBase {
    public FieldAnnotationInfo(Field field, boolean isStatic, boolean useCamelCase) {
        super(field, isStatic, useCamelCase);
    }
}
