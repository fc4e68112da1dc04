/*
 * Delivers an upstream completion or error to the downstream callbacks by scheduling itself on the
 * TaskScheduler instead of calling through directly. The object is also the AtomicReference that
 * holds the current handle: first the upstream subscription, set once, then the scheduled run's
 * handle, which replaces it so dispose cancels whichever is current.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class DelayedCompletable extends AtomicReference implements SubscriptionCallbacks, CancelHandle, Runnable {
    public final SubscriptionCallbacks downstream;

    public final TaskScheduler scheduler;

    public Throwable error;

    public DelayedCompletable(SubscriptionCallbacks downstream, TaskScheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(CancelHandle d) {
        // Downstream is told about the subscription only if no handle was set before.
        if (HandleHelper.setOnce(this, d)) {
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public void onComplete() {
        HandleHelper.replace(this, this.scheduler.schedule(this));
    }

    @Override
    public void onError(Throwable e) {
        // The error is stored before scheduling so run can read it on the scheduler's thread.
        this.error = e;
        HandleHelper.replace(this, this.scheduler.schedule(this));
    }

    @Override
    public void run() {
        Throwable error = this.error;
        SubscriptionCallbacks downstream = this.downstream;
        // A stored error selects onError and is cleared before delivery; otherwise the run means
        // completion.
        if (error != null) {
            this.error = null;
            downstream.onError(error);
        } else {
            downstream.onComplete();
        }

    }

    @Override
    public void dispose() {
        HandleHelper.dispose(this);
    }
}
