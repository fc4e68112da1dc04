/*
 * Observer that, when run, subscribes itself through a MultiDelegate to the source's upstream,
 * forwarding completion and errors to the downstream callbacks. The AtomicReference it extends
 * holds the upstream disposable, set once in onSubscribe, and dispose releases both that
 * disposable and the separate task.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class RunnableObserver extends AtomicReference implements SubscriptionCallbacks, Scheduler, Runnable {
    public final SubscriptionCallbacks downstream;
    public final DataSourceHolder source;
    public final AtomicDisposable task;

    public RunnableObserver( SubscriptionCallbacks downstream,  DataSourceHolder source) {
        this.downstream = downstream;
        this.source = source;
        this.task = new AtomicDisposable();
    }

    @Override
    public final void onSubscribe( Scheduler disposable) {
        Disposables.setOnce(this, disposable);
    }

    @Override
    public final void dispose() {
        Disposables.dispose(this);
        Disposables.dispose(this.task);
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
    }

    @Override
    public final void onError( Throwable th) {
        this.downstream.onError(th);
    }

    @Override
    public final void run() {
        try {
            this.source.upstream.subscribe(new MultiDelegate(this));
        } catch (NullPointerException e) {
            throw e;
        } catch (Throwable th) {
            StringUtils3.throwIfFatal(th);
            DialogUtils.logUndeliverable(th);
            // Runnable.run cannot throw checked exceptions, so a failure other than a
            // NullPointerException is checked and logged, then wrapped as the cause of an
            // unchecked exception.
            NullPointerException nullPointerException = new NullPointerException("Actually not, but can't pass out an exception otherwise...");
            nullPointerException.initCause(th);
            throw nullPointerException;
        }
    }
}
