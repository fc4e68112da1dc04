/*
 * Creates a Typeface from one font family object by calling Typeface's
 * createFromFamiliesWithDefault method through reflection.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class TypefaceCreator extends TypefaceCreatorBase {

    @Override
    public final Method getCreateMethod(Class cls) throws NoSuchMethodException {
        // The first parameter type is an array of the given class, taken from a one-element array
        // instance. The method is looked up with getDeclaredMethod and made accessible.
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance(cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override
    public final Typeface createTypeface(Object obj) {
        try {
            Object newInstance = Array.newInstance(this.fontFamilyClass, 1);
            Array.set(newInstance, 0, obj);
            // The family is wrapped in a one-element array and "sans-serif" is passed as the
            // string argument. Reflection failures are handed to ExceptionUtils and return null.
            return (Typeface) this.createFromFamiliesWithDefaultMethod.invoke(null, newInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            ExceptionUtils.handle(e);
            return null;
        }
    }
}
