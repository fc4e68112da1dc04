/*
 * Looks up an EmptyTag by field name; implementations decide how the lookup works.
 */
package unnamed;

public interface Resolver {

    public EmptyTag get(String field);
}
