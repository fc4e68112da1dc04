/*
 * Wraps a reflected wildcard type and converts it into the wrapper for its single bound.
 * toTypeWrapper prefers a lower bound over an upper bound and maps primitives, arrays, nested
 * wildcards and other types to their own wrappers. It returns null for an Object bound or for no
 * bound at all.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;

public final class WildcardTypeWrapper extends JavaTypeWrapper {

    public final WildcardType wildcardType;

    public WildcardTypeWrapper(WildcardType wildcardType) {
        this.wildcardType = wildcardType;
    }

    @Override public final Type getReflectType() {
        return wildcardType;
    }

    public final JavaTypeWrapper toTypeWrapper() {
        WildcardType wildcardType = this.wildcardType;
        Type[] bounds = wildcardType.getUpperBounds();
        Type[] bounds2 = wildcardType.getLowerBounds();
        // More than one bound on either side is rejected through the error helper; null is
        // returned only if that helper returns.
        if (bounds.length > 1 || bounds2.length > 1) {
            ErrorHandler.fail(wildcardType, "Wildcard types with many bounds are not yet supported: ");
            return null;
        }
        // A lower bound wins, so ? super String yields a wrapper for String.
        if (bounds2.length == 1) {
            Type elem = (Type) ArrayUtils.getFirst(bounds2);

            if ((elem instanceof Class<?>) && ((Class<?>) elem).isPrimitive())
                return new PrimitiveTypeWrapper((Class<?>) elem);
            if (!(elem instanceof GenericArrayType) && (!(elem instanceof Class<?>) || !((Class<?>) elem).isArray())) {
                if (elem instanceof WildcardType)
                    return new WildcardTypeWrapper((WildcardType) elem);
                else
                    return new JavaClassifierType(elem);
            } else {
                return new ArrayTypeInfo(elem);
            }
        } else if (bounds.length == 1) {
            Type bound = (Type) ArrayUtils.getFirst(bounds);
            // ? extends Object, which is also what a plain ? reports, gives null, the same as
            // having no bound.
            if (StringUtils3.areEqual(bound, Object.class)) return null;
            if ((bound instanceof Class<?>) && ((Class<?>) bound).isPrimitive())
                return new PrimitiveTypeWrapper((Class<?>) bound);

            // Generic array types and array classes both become array wrappers; ? extends int[]
            // gives an array wrapper, not a primitive one.
            if (!(bound instanceof GenericArrayType) && (!(bound instanceof Class<?>) || !((Class<?>) bound).isArray())) {
                if (bound instanceof WildcardType)
                    return new WildcardTypeWrapper((WildcardType) bound);
                else
                    return new JavaClassifierType(bound);
            } else {
                return new ArrayTypeInfo(bound);
            }

        } else {
            return null;
        }
    }

    /**
     * A wildcard carries no annotations here, so the shared empty collection is returned.
     */
    @Override public final Collection getAnnotations() {
        return EmptyCollections.EMPTY;
    }

}
