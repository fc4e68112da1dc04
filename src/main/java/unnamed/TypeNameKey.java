/*
 * Immutable key made of a ParamType and a name, equal only when both match, with its hash computed
 * once in the constructor.
 */
package unnamed;

public final class TypeNameKey {
    public final ParamType type;
    public final String name;
    public final int hash;

    public static TypeNameKey of(ParamType type, String name) {
        // The factory turns a null name into an empty string; the constructor does not, so a null
        // name passed to it directly fails when hashing.
        if (name == null) {
            name = "";
        }
        return new TypeNameKey(type, name);
    }

    public TypeNameKey(ParamType type, String name) {
        if (type == null) {
            Preconditions.fail("Null type");
            throw null;
        }
        this.type = type;
        this.name = name;
        // The hash is fixed at construction, so the type's hash code must not change afterwards.
        this.hash = (1000003 * (1000003 ^ type.hashCode())) ^ name.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof TypeNameKey)) {
            return false;
        }
        TypeNameKey rhs = (TypeNameKey) other;
        return type.equals(rhs.type) && name.equals(rhs.name);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public String toString() {
        // Prints only the name, so keys with different types can print the same.
        return name;
    }
}
