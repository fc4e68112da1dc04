/*
 * Receives the outcome of a request's fetch: the data and its origin, or the exception.
 */
package unnamed;

public interface ResultCallback11 {
    void onFetchReady(sq3 key, Object data, CancellableRequest request, DataOrigin origin, sq3 otherKey);

    void onFetchFailed(sq3 key, Exception exception, CancellableRequest request, DataOrigin origin);
}
