/*
 * Wraps each incoming subscriber in a MappingSubscriber that carries the stored listener, then
 * subscribes it to the source. The source must be a SubscribableSource or the cast throws.
 */
package unnamed;

public final class MessageRelayHandler extends BaseSourceHolder {
    public final ContactRewardsMapper listener;

    public MessageRelayHandler(SourceHandle source, ContactRewardsMapper listener) {
        super(source);
        this.listener = listener;
    }

    @Override // unnamed.BaseSourceHolder
    public final void bindSubscriber(Subscriber subscriber) {
        MappingSubscriber mappingSubscriber = new MappingSubscriber(subscriber, this.listener);
        ((SubscribableSource) source).subscribe(mappingSubscriber);
    }
}
