/*
 * Concrete FieldAccessorBase that passes its field and two flags to the superclass unchanged.
 */
package unnamed;

import java.lang.reflect.Field;

public final class FieldBinding extends FieldAccessorBase {
    public FieldBinding(Field field0, boolean z, boolean z2) {

        super(field0, z, z2);
    }


}
