/*
 * Obtains the sun.misc.Unsafe instance by reading Unsafe's declared fields reflectively, either
 * directly or through run as a privileged action.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeAccessor implements PrivilegedExceptionAction {
    public static Unsafe getUnsafe() throws IllegalAccessException {
        for (Field field : Unsafe.class.getDeclaredFields()) {
            field.setAccessible(true);
            Object obj = field.get(null);
            // Returns the first field value that is an Unsafe instance; null when no field holds
            // one.
            if (Unsafe.class.isInstance(obj)) {
                return (Unsafe) Unsafe.class.cast(obj);
            }
        }
        return null;
    }

    @Override
    public final Object run() throws IllegalAccessException {
        return getUnsafe();
    }
}
