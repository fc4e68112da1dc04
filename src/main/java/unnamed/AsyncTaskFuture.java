/*
 * Wraps a background callable in a FutureTask and, when it finishes, hands the outcome to the
 * owning AsyncTaskHolder through postResult unless the holder's cancelled flag is set.
 */
package unnamed;

import android.util.Log;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AsyncTaskFuture extends FutureTask {
    public final AsyncTaskHolder task;

    public AsyncTaskFuture(AsyncTaskHolder holder, Callable2 callable) {
        super(callable);
        this.task = holder;
    }

    /**
     * Runs after the future completes or is cancelled, so get() returns at once. A cancelled
     * future posts null in place of a result, but only while the holder's flag is still false.
     * Callable failures go to ErrorHandler.fail with their cause.
     */
    @Override
    public final void done() {
        AsyncTaskHolder asyncTaskHolder = this.task;
        AtomicBoolean atomicBoolean = asyncTaskHolder.cancelled;
        try {
            Object obj = get();
            if (!atomicBoolean.get()) {
                asyncTaskHolder.postResult(obj);
            }
        } catch (InterruptedException e) {
            Log.w("AsyncTask", e);
        } catch (ExecutionException th) {
            ErrorHandler.fail("An error occurred while executing doInBackground()", th.getCause());
        } catch (CancellationException unused) {
            if (!atomicBoolean.get()) {
                asyncTaskHolder.postResult(null);
            }
        } catch (Throwable th2) {
            ErrorHandler.fail("An error occurred while executing doInBackground()", th2);
        }
    }
}
