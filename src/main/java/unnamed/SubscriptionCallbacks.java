/*
 * Callbacks for a subscription: its handle, completion, or an error.
 */
package unnamed;

public interface SubscriptionCallbacks {
    void onSubscribe(SubscriptionHandle handle);

    void onComplete();

    void onError(Throwable throwable);
}
