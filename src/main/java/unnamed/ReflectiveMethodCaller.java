/*
 * Calls a reflected Method on a receiver fixed at construction, after CallerUtils checks the
 * argument array.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectiveMethodCaller extends FieldAccessorBase implements Caller {

    public final Object receiver;

    public ReflectiveMethodCaller(Method method, Object receiver) {
        super(4, method, false);
        method.getClass();
        this.receiver = receiver;
    }

    @Override
    public final Object call(Object[] args) throws IllegalAccessException, InvocationTargetException {
        // A null args array fails with NullPointerException before the check.
        args.getClass();
        CallerUtils.checkArguments(this, args);
        return callMethod(args, this.receiver);
    }
}
