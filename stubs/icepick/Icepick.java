/*
 * Stand-in for Icepick (not served by the registry): saves the target's @State fields into the bundle and
 * restores them from it, by reflection where Icepick generates code. Values neither Serializable nor
 * Parcelable are not kept.
 */
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.lang.reflect.Field;

public final class Icepick {

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!f.isAnnotationPresent(State.class)) continue;
                try {
                    f.setAccessible(true);
                    Object value = f.get(target);
                    String key = key(c, f);
                    if (value instanceof Parcelable) state.putParcelable(key, (Parcelable) value);
                    else if (value instanceof Serializable) state.putSerializable(key, (Serializable) value);
                } catch (IllegalAccessException ignored) {
                    // left unsaved
                }
            }
        }
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (target == null || state == null) return;
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                String key = key(c, f);
                if (!f.isAnnotationPresent(State.class) || !state.containsKey(key)) continue;
                try {
                    f.setAccessible(true);
                    f.set(target, state.get(key));
                } catch (IllegalAccessException | IllegalArgumentException ignored) {
                    // left as it is
                }
            }
        }
    }

    private static String key(Class<?> c, Field f) {
        return c.getName() + "." + f.getName();
    }
}
