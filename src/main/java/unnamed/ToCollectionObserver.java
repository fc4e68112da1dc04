/*
 * Collects every upstream item into the collection given at construction and, on completion,
 * passes that collection to the downstream onSuccess. An error drops the collection and forwards
 * the error; dispose goes to the upstream handle.
 */
package unnamed;

import java.util.Collection;

public final class ToCollectionObserver implements ItemObserver, SubscriptionHandle {
    public SubscriptionHandle upstream;
    public final DownstreamObserver downstream;
    public Collection buffer;

    public ToCollectionObserver(DownstreamObserver downstreamObserver, Collection collection) {
        this.downstream = downstreamObserver;
        this.buffer = collection;
    }

    @Override
    public final void onSubscribe(SubscriptionHandle handle) {
        // A handle is kept only when HandleValidator accepts it, and downstream then receives this
        // object as its handle.
        if (HandleValidator.validate(this.upstream, handle)) {
            this.upstream = handle;
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public final void dispose() {
        this.upstream.dispose();
    }

    @Override
    public final void onNext(Object obj) {
        this.buffer.add(obj);
    }

    @Override
    public final void onComplete() {
        Collection collection = this.buffer;
        this.buffer = null;
        this.downstream.onSuccess(collection);
    }

    @Override
    public final void onError(Throwable th) {
        this.buffer = null;
        this.downstream.onError(th);
    }
}
