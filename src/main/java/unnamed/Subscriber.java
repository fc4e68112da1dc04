/*
 * Callbacks for subscribing, receiving each item, completing, or failing.
 */
package unnamed;

public interface Subscriber {
    void onComplete();

    void onError(Throwable th);

    void onNext(Object obj);

    void onSubscribe(Scheduler scheduler);
}
