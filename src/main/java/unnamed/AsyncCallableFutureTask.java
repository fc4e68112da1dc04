/*
 * Adapts an AsyncCallable to the ExecutorFutureCallback flow. compute runs the callable on the
 * given executor, and onResult hands the future it returned to the pending output future.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public final class AsyncCallableFutureTask extends ExecutorFutureCallback {
    public final PendingFuture outputFuture;
    public final AsyncCallable callable;

    public AsyncCallableFutureTask(PendingFuture pendingFuture, AsyncCallable callable, Executor executor) {
        super(pendingFuture, executor);
        // Fails right away on a null callable.
        callable.getClass();
        this.callable = callable;
        this.outputFuture = pendingFuture;
    }

    @Override
    public final Object compute() throws ExecutionException {
        AsyncCallable callable = this.callable;
        ListenableFuture call = callable.call();
        // Guards against call returning null and puts the callable in the message.
        ExportHelper.checkFuture(call, "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", callable);
        return call;
    }

    @Override
    public final String describe() {
        return this.callable.toString();
    }

    @Override
    public final void onResult(Object obj) {
        // Makes outputFuture follow the inner future rather than complete with it as a plain
        // value.
        this.outputFuture.setFuture((ListenableFuture) obj);
    }
}
