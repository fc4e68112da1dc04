package unnamed;

import java.lang.reflect.Method;

/**
 * Looks up Throwable.addSuppressed(Throwable) by reflection once, at class load, and keeps it in
 * addSuppressedMethod. The field stays null on runtimes without that method.
 */
public abstract class ThrowableSuppression {
    public static final Method addSuppressedMethod;

    static {
        Class cls = Throwable.class;

        Method[] methods = cls.getMethods();
        methods.getClass();

        Method found = null;
        for (int i = 0; i < methods.length; ++i) {
            Method m = methods[i];
            String name = m.getName();
            if (StringUtils3.areEqual(name, "addSuppressed")) {
                Class<?>[] types = m.getParameterTypes();
                types.getClass();
                // Only a method with exactly one parameter of type Throwable matches; other
                // overloads compare against null and are skipped.
                Object paramType = types.length == 1 ? types[0] : null;
                if (StringUtils3.areEqual(paramType, cls)) {
                    found = m;
                    break;
                }
            }
        }
        addSuppressedMethod = found;

        // The result of this lookup is not kept.
        int j = 0;
        while (j < methods.length) {
            Method m = methods[j];
            if (StringUtils3.areEqual(m.getName(), "getSuppressed")) {
                break;
            }
            ++j;
        }
    }
}
