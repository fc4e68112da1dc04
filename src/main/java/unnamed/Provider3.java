/*
 * Contract for a source that yields a ProviderResult from provide.
 */
package unnamed;

public interface Provider3 {
    ProviderResult provide();
}
