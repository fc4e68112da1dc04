/*
 * Publisher that, on subscribe, wraps the subscriber in a NonLetteredCallback and hands it to the
 * dispatcher.
 */
package unnamed;

public final class BindingWrapper extends BasePublisher {
    public final Dispatcher dispatcher;

    public BindingWrapper(Dispatcher dispatcher) {

        this.dispatcher = dispatcher;
    }

    @Override
    public final void subscribe(Subscriber subscriber) {

        dispatcher.dispatch(new NonLetteredCallback(subscriber, 16));
    }

}
