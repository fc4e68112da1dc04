/*
 * Callback contract pairing a provider accessor with a single-argument get lookup.
 */
package unnamed;

public interface ValueGetter extends ScopeContext, Callback3 {
    public Provider getProvider();

    public Object get(Object obj);
}
