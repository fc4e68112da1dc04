/*
 * Implements Callback3 by unwrapping a CacheKey2 and returning the result of invoking its value.
 */
package unnamed;

public final class CacheFactory implements Callback3 {
    @Override
    public final Object invoke(Object cacheKey) {
        // An argument that is not a CacheKey2 fails here with a ClassCastException.
        return ((CacheKey2) cacheKey).value.invoke();
    }
}
