/*
 * Queues tasks and keeps at most parallelism workers running on an underlying dispatcher. dispatch
 * enqueues each task, claims a worker slot under lock while the count is below the limit, and
 * hands a Worker2 to the underlying dispatcher. takeNextTask releases the slot once the queue is
 * empty. Delay and timeout calls go to the underlying dispatcher when it is a DelayProvider, and
 * otherwise to MainDispatcher.MAIN_DISPATCHER.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedParallelismDispatcher extends DispatcherBase implements DelayProvider {
    /**
     * The count of claimed worker slots lives in an int field updated through this field updater,
     * so no separate AtomicInteger object is needed per instance.
     */
    public static final AtomicIntegerFieldUpdater RUNNING_WORKERS_UPDATER = AtomicIntegerFieldUpdater.newUpdater(LimitedParallelismDispatcher.class, "runningWorkers$volatile");
    private volatile int runningWorkers$volatile;
    public final DelayProvider delegate;
    public final DispatcherBase dispatcher;
    public final int parallelism;
    public final TaskQueue taskQueue;
    public final Object lock = new Object();

    public LimitedParallelismDispatcher(DispatcherBase dispatcherBase, int i) {
        DelayProvider delayProvider = dispatcherBase instanceof DelayProvider ? (DelayProvider) dispatcherBase : null;
        this.delegate = delayProvider == null ? MainDispatcher.MAIN_DISPATCHER : delayProvider;
        this.dispatcher = dispatcherBase;
        this.parallelism = i;
        this.taskQueue = new TaskQueue();
    }

    @Override // unnamed.DelayProvider
    public final Disposable invokeOnTimeout(long j, TimeoutBlock timeoutBlock, CoroutineContext coroutineContext) {
        return this.delegate.invokeOnTimeout(j, timeoutBlock, coroutineContext);
    }

    @Override // unnamed.DelayProvider
    public final void scheduleResumeAfterDelay(long j, CancellableContinuation cancellableContinuation) {
        this.delegate.scheduleResumeAfterDelay(j, cancellableContinuation);
    }

    @Override // unnamed.DispatcherBase
    public final void dispatch(CoroutineContext coroutineContext, Runnable runnable) {
        TaskQueue taskQueue = this.taskQueue;
        // The task is queued before the slot check, so a worker already running can pick it up
        // even when no new worker starts.
        taskQueue.addTask(runnable);
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = RUNNING_WORKERS_UPDATER;
        // The unlocked read is a fast path. The count is checked again under lock, because another
        // thread may have claimed the last slot in between.
        if (atomicIntegerFieldUpdater.get(this) < this.parallelism) {
            synchronized (this.lock) {
                if (atomicIntegerFieldUpdater.get(this) >= this.parallelism) {
                    return;
                }
                atomicIntegerFieldUpdater.incrementAndGet(this);
            }
            // The new worker starts from whatever task is polled next. If the queue has already
            // drained, takeNextTask releases the slot just claimed and null ends the call.
            Runnable runnableTakeNextTask = takeNextTask();
            if (runnableTakeNextTask == null) {
                return;
            }
            Worker2 worker2 = new Worker2(this, runnableTakeNextTask, 3, false);
            this.dispatcher.dispatch(this, worker2);
        }
    }

    public final Runnable takeNextTask() {
        while (true) {
            Runnable runnable = (Runnable) this.taskQueue.poll();
            if (runnable != null) {
                return runnable;
            }
            // When a poll comes back empty, the slot is released and the size rechecked under the
            // same lock. If a task arrived meanwhile, the slot is reclaimed and polling retries,
            // so that task is not left without a worker.
            synchronized (this.lock) {
                RUNNING_WORKERS_UPDATER.decrementAndGet(this);
                if (this.taskQueue.size() == 0) {
                    return null;
                }
                RUNNING_WORKERS_UPDATER.incrementAndGet(this);
            }
        }
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.dispatcher);
        sb.append(".limitedParallelism(");
        // With parallelism 2, this gives the underlying dispatcher's text followed by
        // .limitedParallelism(2).
        return ColumnRegistry.appendIntChar(sb, this.parallelism, ')');
    }
}
