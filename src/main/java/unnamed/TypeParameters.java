/*
 * A class with no members of its own that exposes one shared INSTANCE.
 */
package unnamed;

public final class TypeParameters {
    public static final TypeParameters INSTANCE = new TypeParameters();
}
