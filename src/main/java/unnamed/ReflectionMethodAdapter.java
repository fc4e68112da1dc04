/*
 * Converter subclass built on java.lang.reflect: it labels a parameter by its real name when the
 * class file kept parameter names and otherwise uses the base label, reports default methods
 * through Method.isDefault, and sends default-method calls to
 * SheetStateCallbackBase.invokeDefaultMethod.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Parameter;

public final class ReflectionMethodAdapter extends DescriptorConverter {
    public ReflectionMethodAdapter(int i) {
        super(i);
    }

    @Override
    public final String parameterLabel(Method method, int i) {
        // i must be a valid parameter index, or getParameters()[i] throws
        // ArrayIndexOutOfBoundsException.
        Parameter parameter = method.getParameters()[i];
        // isNamePresent is true only when names were compiled in; e.g. a kept name id yields
        // parameter 'id'.
        return parameter.isNamePresent() ? "parameter '" + parameter.getName() + "'" : super.parameterLabel(method, i);
    }

    @Override
    public final Object invokeDefault(Method method, Class cls, Object obj, Object[] objArr) throws Throwable {
        return SheetStateCallbackBase.invokeDefaultMethod(method, cls, obj, objArr);
    }

    @Override
    public final boolean isDefaultMethod(Method method) {
        return method.isDefault();
    }
}
