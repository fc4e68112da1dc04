/*
 * Cancels a scheduled future when a cancellation callback fires, ignoring the cause it is given.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;

public final class CancelFutureOnCancel implements CancellationCallback {
    public final ScheduledFuture future;

    public CancelFutureOnCancel(ScheduledFuture scheduledFuture) {
        this.future = scheduledFuture;
    }

    @Override
    public final void onCancel(Throwable th) {
        // false lets a run already in progress finish instead of interrupting its thread.
        this.future.cancel(false);
    }

    @Override
    public final String toString() {
        return "CancelFutureOnCancel[" + this.future + "]";
    }
}
