/*
 * Wraps a TypeDescriptor so that equality and hashing follow the wrapped descriptor, and exposes
 * its default type as the key's type.
 */
package unnamed;

public final class ClassKey implements TypedReceiver {
    public final TypeDescriptor wrapped;

    public ClassKey(TypeDescriptor wrapper) {
        wrapped = wrapper;
    }

    @Override
    public final boolean equals(Object o) {
        // A non-ClassKey argument becomes null, so the outcome rests on how the wrapped
        // descriptor's equals treats null.
        ClassKey other = o instanceof ClassKey ? (ClassKey)o : null;
        TypeDescriptor otherDesc = (other != null) ? other.wrapped : null;
        return wrapped.equals(otherDesc);
    }

    @Override
    public final KotlinType getType() {
        AnnotatedType obj = wrapped.getDefaultType();
        // Calling getClass works as a null check and throws NullPointerException if there is no
        // default type.
        obj.getClass();
        return obj;
    }

    @Override
    public final int hashCode() {
        return wrapped.hashCode();
    }

    @Override
    public final String toString() {
        AnnotatedType obj = wrapped.getDefaultType();
        obj.getClass();
        return "Class{" + obj + "}";
    }
}
