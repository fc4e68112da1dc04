/*
 * Three origins for loaded data: network, disc cache and memory cache.
 */
package unnamed;

public enum DataSource {
    NETWORK,
    DISC_CACHE,
    MEMORY_CACHE
}
