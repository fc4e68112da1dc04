/*
 * Declares a single accessor that returns the ScopeContext a provider is bound to.
 */
package unnamed;

public interface BoundProvider {
    ScopeContext getBinding();

}
