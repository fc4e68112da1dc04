/*
 * Runs the background load of the wrapped task's loader on the calling thread and delivers the
 * outcome through task.postResult. It flags the task as invoked and lowers the thread to priority
 * 10. An OperationCanceledException is treated as a normal null result only when the cancelled
 * flag was already set.
 */
package unnamed;

import android.os.Binder;

import androidx.core.os.OperationCanceledException;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Callable2 implements Callable
{
    public final AsyncTaskHolder task;
    
    public Callable2(final AsyncTaskHolder task) {
        this.task = task;
    }
    
    @Override
    public final Object call() {
        final AsyncTaskHolder task = this.task;
        final AtomicBoolean cancelled = task.cancelled;
        task.taskInvoked.set(true);
        Object result = null;
        try {
            android.os.Process.setThreadPriority(10);
            try {
                result = task.loader.onLoadInBackground();
            }
            catch (OperationCanceledException ex) {
                if (!cancelled.get()) {
                    throw ex;
                }
            }
            Binder.flushPendingCommands();
        }
        catch (Throwable t) {
            // Any other throwable sets cancelled, still posts the result, which is null unless
            // loading had already returned, and then propagates.
            try {
                cancelled.set(true);
                throw t;
            }
            finally {
                task.postResult(result);
            }
        }
        task.postResult(result);
        return result;
    }
}
