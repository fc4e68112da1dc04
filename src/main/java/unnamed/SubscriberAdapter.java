/*
 * Turns each subscriber into a ResultObserver and hands it to the stored action, so every
 * subscription gets its own observer.
 */
package unnamed;

public final class SubscriberAdapter extends BaseObservable {
    public final SubscribeAction consumer;

    public SubscriberAdapter(SubscribeAction functor) {
        consumer = functor;
    }

    @Override
    public final void onSubscribe(ResultSubscriber subscriber) {
        ResultObserver observer = new ResultObserver(subscriber);
        consumer.subscribe(observer);
    }

}
