/*
 * Interface that extends TypedValue3 and adds no members.
 */
package unnamed;

public interface CompositeResolver
        extends
        TypedValue3 {
}
