/*
 * Immutable ParameterizedType built from an owner, a raw type and type arguments, each
 * canonicalized through TypeUtils when stored. The constructor checks the owner against the raw
 * class's enclosing class and rejects null arguments. The argument array is cloned on the way in
 * and on the way out, so callers cannot change the stored arguments. Equality defers to
 * DrawableUtils2.equalsParameterized against any ParameterizedType.
 */
package unnamed;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Arrays;

public final class ParameterizedTypeImpl implements ParameterizedType {
    public final Type ownerType;
    public final Type rawType;
    public final Type[] typeArguments;

    public ParameterizedTypeImpl(Type ownerType, Type rawType, Type... typeArguments) {
        // A nested raw type needs its enclosing class as owner; a top-level one must have none.
        if (rawType instanceof Class) {
            Class<?> rawTypeAsClass = (Class) rawType;
            Class<?> enclosingClass = rawTypeAsClass.getEnclosingClass();
            // Example: for a nested class Outer.Inner, owner Outer passes while a null or
            // different owner fails; for a top-level class any non-null owner fails.
            if (ownerType != null) {
                if (enclosingClass == null || DrawableUtils2.getRawType(ownerType) != enclosingClass) {
                    ErrorReporter.failWith("unexpected owner type for ", rawType, ": ", ownerType);
                    throw null;
                }
            } else if (enclosingClass != null) {
                Reporter.fail(rawType, "unexpected owner type for ", ": null");
                throw null;
            }
        }

        this.ownerType = ownerType == null ? null : TypeUtils.canonicalize(ownerType);
        this.rawType = TypeUtils.canonicalize(rawType);
        // Cloning the varargs array keeps later edits by the caller from reaching this object.
        this.typeArguments = (Type[]) typeArguments.clone();

        for(int t = 0; t < this.typeArguments.length; ++t) {
            Object t1 = this.typeArguments[t];
            // A null argument throws NullPointerException before it is validated.
            if (t1 == null) {
                throw new NullPointerException();
            }

            TypeUtils.validate((Type) t1);
            this.typeArguments[t] = TypeUtils.canonicalize(this.typeArguments[t]);
        }

    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ParameterizedType && DrawableUtils2.equalsParameterized(this, (ParameterizedType) other);
    }

    @Override
    public Type[] getActualTypeArguments() {
        return (Type[]) typeArguments.clone();
    }

    @Override
    public Type getOwnerType() {
        return ownerType;
    }

    @Override
    public Type getRawType() {
        return rawType;
    }

    @Override
    public int hashCode() {
        // Combines the hashes of the arguments, raw type and owner with XOR, counting a null owner
        // as 0.
        return Arrays.hashCode(typeArguments) ^ rawType.hashCode() ^ (ownerType != null ? ownerType.hashCode() : 0);
    }

    @Override
    public String toString() {
        // Capacity allows about 30 characters per type.
        StringBuilder stringBuilder = new StringBuilder((typeArguments.length + 1) * 30);
        stringBuilder.append(TypeUtils.typeToString(rawType));
        Type[] typeArguments = this.typeArguments;
        // With no arguments only the raw type is printed; otherwise the arguments are joined with
        // ", " inside angle brackets.
        if (typeArguments.length == 0) {
            return stringBuilder.toString();
        }
        stringBuilder.append("<").append(TypeUtils.typeToString(typeArguments[0]));
        for (int index = 1; index < typeArguments.length; ++index) {
            stringBuilder
                    .append(", ")
                    .append(TypeUtils.typeToString(typeArguments[index]));
        }
        return stringBuilder.append(">").toString();
    }
}
