/*
 * Groups two Class values with a ClassConverter in final fields, each set once by the constructor.
 */
package unnamed;

public final class ClassMapping
{
    public final Class first;
    public final Class second;
    public final ClassConverter converter;

    public ClassMapping(final Class first, final Class second, final ClassConverter converter) {
        this.first = first;
        this.second = second;
        this.converter = converter;
    }
}
