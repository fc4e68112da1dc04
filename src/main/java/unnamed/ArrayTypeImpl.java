/*
 * A GenericArrayType value whose component type is canonicalized once, in the constructor.
 * Equality goes through DrawableUtils2.typesEqual against any other GenericArrayType, the hash is
 * the component's hash alone, and toString appends "[]" to the component's string form.
 */
package unnamed;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class ArrayTypeImpl implements GenericArrayType {
    public final Type componentType;

    public ArrayTypeImpl(Type type) {
        this.componentType = TypeUtils.canonicalize(type);
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal;
        // Any object that is not a GenericArrayType, null included, is unequal before the helper
        // is called.
        if (!(other instanceof GenericArrayType) || !DrawableUtils2.typesEqual(this, (GenericArrayType) other)) {
            equal = false;
        } else {
            equal = true;
        }

        return equal;
    }

    @Override
    public final Type getGenericComponentType() {
        return this.componentType;
    }

    @Override
    public final int hashCode() {
        return this.componentType.hashCode();
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(TypeUtils.typeToString(this.componentType));
        builder.append("[]");
        return builder.toString();
    }
}
