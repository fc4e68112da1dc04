/*
 * Specializes DescriptorConverter so that interface default methods are recognized through
 * Method.isDefault, and their calls are handed to SheetStateCallbackBase.invokeDefaultMethod.
 */
package unnamed;

import java.lang.reflect.Method;

public final class DefaultInvocationHandler extends DescriptorConverter {
    @Override
    public final Object invokeDefault(Method method, Class declaringClass, Object object, Object[] args) throws Throwable {
        return SheetStateCallbackBase.invokeDefaultMethod(method, declaringClass, object, args);
    }

    @Override
    public final boolean isDefaultMethod(Method method) {
        return method.isDefault();
    }

    public DefaultInvocationHandler(int kind) {
        super(kind);
    }
}
