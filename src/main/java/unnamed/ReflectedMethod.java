/*
 * Abstract MemberCaller built on a reflected Method. It keeps the caller's parameter list and the
 * method's raw return Class, so no generic type is kept. getMember returns null, not the method.
 */
package unnamed;

import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.List;

public abstract class ReflectedMethod implements MemberCaller {
    public final Method method;
    public final List parameters;
    public final Class returnClass;

    public ReflectedMethod(Method method, List list) {
        this.method = method;
        this.parameters = list;
        Class returnType = method.getReturnType();
        this.returnClass = returnType;
    }

    @Override
    public final Member getMember() {
        return null;
    }

    @Override
    public final Type getReturnType() {
        return this.returnClass;
    }

    @Override
    public final List getParameters() {
        // Returns the same list object given to the constructor.
        return this.parameters;
    }
}
