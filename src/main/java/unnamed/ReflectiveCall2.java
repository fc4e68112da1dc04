/*
 * Reflective call that treats the first argument as the receiver and passes the remaining
 * arguments to the wrapped method.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

public final class ReflectiveCall2 extends ReflectedMethod {

    /**
     * Example: args {obj, "a", 2} invokes the method on obj with ("a", 2); a one-element args
     * invokes it on args[0] with no arguments. Exceptions thrown by the method surface wrapped in
     * InvocationTargetException.
     */
    @Override
    public Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        args.getClass();
        FidelityQuery.checkArguments(this, args);
        Object obj = args[0];
        Object[] objArr = args.length <= 1 ? new Object[0] : ArrayExtensions.copyOfRange(args, 1, args.length);
        Object[] invokeArgs = Arrays.copyOf(objArr, objArr.length);
        return this.method.invoke(obj, invokeArgs);
    }

    public ReflectiveCall2(Method method, List parameters) {
        super(method, parameters);
    }
}
