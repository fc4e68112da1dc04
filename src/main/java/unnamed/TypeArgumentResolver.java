/*
 * A lazy function that returns the Java type of argument argIndex of a reflected type, branching
 * on the type's kind. A plain Class yields its array component type, or Object when it is not an
 * array. A generic array yields its component only for index 0. A parameterized type yields the
 * listed argument, with a wildcard replaced by its bound. Any other kind, including a missing Java
 * type, is passed to ExceptionThrowers.throwException with the reflected type.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.List;

public final class TypeArgumentResolver extends ArityLambda implements o13 {
    public final int argIndex;
    public final us3 argumentList;
    public final ReflectedType typeRef;

    public TypeArgumentResolver(ReflectedType reflectedType, int index, us3 arguments) {
        super(0);
        this.typeRef = reflectedType;
        this.argIndex = index;
        this.argumentList = arguments;
    }

    @Override
    public final Object invoke() {
        Type type;
        ReflectedType reflectedType = this.typeRef;
        SoftLazyValue softLazyValue = reflectedType.javaTypeProvider;
        // A missing provider leaves type null, which ends in the non-generic branch.
        if (softLazyValue != null) {
            type = (Type) softLazyValue.invoke();
        } else {
            type = null;
        }
        if (type instanceof Class) {
            Class typeClass = (Class) type;
            if (typeClass.isArray()) {
                Class<?> componentType = typeClass.getComponentType();
                return componentType;
            }
            Class<?> objectClass = Object.class;
            return objectClass;
        } else if (type instanceof GenericArrayType) {
            int index = this.argIndex;
            if (index == 0) {
                Type genericComponentType = ((GenericArrayType) type).getGenericComponentType();
                return genericComponentType;
            }
            ExceptionThrowers.throwException(reflectedType, "Array type has been queried for a non-0th argument: ");
            return null;
        } else if (type instanceof ParameterizedType) {
            // The argument list is used only for parameterized types, and argIndex must be inside
            // it, since List.get throws otherwise.
            Type argument = (Type) ((List) this.argumentList.getValue()).get(this.argIndex);
            if (argument instanceof WildcardType) {
                WildcardType wildcardType = (WildcardType) argument;
                Type[] lowerBounds = wildcardType.getLowerBounds();
                // A lower bound wins; otherwise the single upper bound is used
                Type bound = (Type) ArrayHelpers.singleOrNull(lowerBounds);
                if (bound == null) {
                    Type[] upperBounds = wildcardType.getUpperBounds();
                    // For ? extends Number there is no lower bound, so the single upper bound
                    // Number is returned, while ? super Integer returns Integer.
                    bound = (Type) ArrayHelpers.single(upperBounds);
                }
                argument = bound;
            }
            return argument;
        } else {
            ExceptionThrowers.throwException(reflectedType, "Non-generic type has been queried for arguments: ");
            return null;
        }
    }
}
