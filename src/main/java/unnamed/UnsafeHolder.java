/*
 * Privileged action that finds the sun.misc.Unsafe singleton by scanning the fields declared on
 * Unsafe and returning the first value that is an Unsafe instance.
 */
package unnamed;

import java.lang.reflect.Field;
import java.security.PrivilegedExceptionAction;

import sun.misc.Unsafe;

public final class UnsafeHolder implements PrivilegedExceptionAction {
    public static Unsafe findUnsafe() throws IllegalAccessException {
        for (Field field : Unsafe.class.getDeclaredFields()) {
            // Needed because the field is private; reading with a null receiver works only for
            // static fields.
            field.setAccessible(true);
            Class<Unsafe> clazz = Unsafe.class;
            Object o = field.get(null);
            if (clazz.isInstance(o))
                return Unsafe.class.cast(o);
        }
        // Reached only when no field held an Unsafe.
        throw new NoSuchFieldError("the Unsafe");
    }

    /**
     * Lets callers run the lookup through AccessController.doPrivileged.
     */
    public final Object run() throws IllegalAccessException {
        return findUnsafe();
    }
}
