/*
 * Supplies an ApiClient through a single getter.
 */
package unnamed;

public interface ClientProvider {
    ApiClient getClient();
}
