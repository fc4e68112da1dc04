package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * Library code that R8 had merged into TaskRunner (kind 1): Guava's chained future completing
 * from its input future. Nothing in the app builds it; like the other library copies in this
 * package it stays out of the build (build/excluded-sources.txt).
 */
public final class TaskRunnerLibraryParts implements Runnable {
    public final Object target;
    public final Object payload;

    public TaskRunnerLibraryParts(ChainingFuture chained, ListenableFuture listenableFuture, int i) {
        this.target = chained;
        this.payload = listenableFuture;
    }

    @Override
    public final void run() {
        Object payload = this.payload;
        Object target = this.target;
        ChainingFuture chained = (ChainingFuture) target;
        Future future = (ListenableFuture) payload;
        try {
            // Cancellation of the input future is passed on to the chained future without
            // interrupting it.
            if (future.isCancelled()) {
                chained.pendingInput = null;
                chained.cancel(false);
            } else {
                try {
                    FutureHelper.getDone(future);
                } catch (ExecutionException e) {
                    // The cause is reported, not the ExecutionException wrapper, so the
                    // chained future fails with the real error.
                    chained.setFailure(e.getCause());
                } catch (Throwable th) {
                    chained.setFailure(th);
                }
            }
        } finally {
            // Releases in every branch, including when setting the failure throws.
            chained.release(null);
        }
    }
}
