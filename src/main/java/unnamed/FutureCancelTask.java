/*
 * Runnable that settles a chained output future when it runs. If the output future is already
 * done, the target is pointed at the source future. Otherwise the output future is cancelled
 * without interrupting, but only when the cancel source is cancelled and the task moves from
 * NOT_RUN to CANCELLED.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class FutureCancelTask implements Runnable {
    public final ListenableFutureWrapper outputFuture;
    public final FutureSetter target;
    public final ListenableFuture sourceFuture;
    public final ListenableFuture cancelSource;
    public final SerialExecutorTask task;

    public FutureCancelTask(ListenableFutureWrapper outputFuture, FutureSetter target, ListenableFuture sourceFuture, ListenableFuture cancelSource, SerialExecutorTask task) {
        this.outputFuture = outputFuture;
        this.target = target;
        this.sourceFuture = sourceFuture;
        this.cancelSource = cancelSource;
        this.task = task;
    }

    @Override
    public final void run() {
        ListenableFuture2 future = this.outputFuture;
        if (future.isDone()) {
            this.target.setFuture(this.sourceFuture);
        } else if (this.cancelSource.isCancelled() && this.task.compareAndSet(TaskState.NOT_RUN, TaskState.CANCELLED)) {
            future.cancel(false);
        }

    }
}
