/*
 * Runs an AsyncCallable as a ForwardingTask and sends its results to a
 * TrustedListenableFutureTask. call runs the callable and rejects a null future, while setFuture,
 * setException and isDone forward to outputFuture.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

public final class ListenableFutureTask extends ForwardingTask {
    public final TrustedListenableFutureTask outputFuture;
    public final AsyncCallable callable;

    public ListenableFutureTask(TrustedListenableFutureTask future, AsyncCallable asyncCallable) {
        outputFuture = future;
        // The callable is required to be non-null here, so call never dereferences null.
        callable = Objects.requireNonNull(asyncCallable);
    }


    @Override
    public final void setException(Throwable t) {
        outputFuture.setException(t);
    }

    @Override
    public final void setFuture(Object result) {
        // result is expected to be the ListenableFuture that call returned; any other type fails
        // with ClassCastException.
        ListenableFuture future = (ListenableFuture) result;
        outputFuture.setFuture(future);
    }

    @Override
    public final boolean isDone() {
        return outputFuture.isDone();
    }

    @Override
    public final Object call() throws ExecutionException {
        ListenableFuture result = callable.call();
        // A null future is reported through checkNotNull, with the callable included in the
        // message.
        ExportHelper.checkNotNull(result, "AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", callable);
        return result;
    }

    @Override
    public final String pendingToString() {
        return callable.toString();
    }
}
