/*
 * Base class whose defaults change nothing: both flags return false, and the two transform methods
 * return their input after a null check. Subclasses must supply createHandler. NONE is a shared
 * EmptyTypeProjection, and isNoneFilter is true for any instance of that class.
 */
package unnamed;

import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public abstract class TypeProjection {

    public static final EmptyTypeProjection NONE = new EmptyTypeProjection();

    public boolean isPassthrough() {
        return false;
    }

    public boolean isAlwaysFalse() {
        return false;
    }

    public Annotations wrapTransform(Annotations transform) {
        // getClass() throws NullPointerException when the argument is null, and returns the input
        // otherwise.
        transform.getClass();
        return transform;
    }

    public abstract Argument createHandler(KotlinType type);

    public boolean isNoneFilter() {
        return this instanceof EmptyTypeProjection;
    }

    public KotlinType applyOptions(KotlinType kotlinType, Variance3 variance) {
        kotlinType.getClass();
        variance.getClass();
        return kotlinType;
    }
}
