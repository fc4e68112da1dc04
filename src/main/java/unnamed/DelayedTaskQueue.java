/*
 * Keeps a queue of expiring workers and evicts the ones whose time has passed. When a time unit is
 * given, a single-thread scheduler runs this object repeatedly with the timeout as both the first
 * delay and the pause between runs. Each run removes expired workers from the queue and from the
 * TaskGroup. The queue and the group are shared with whatever code adds workers.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public final class DelayedTaskQueue implements Runnable {
    public final long timeoutNanos;
    public final ConcurrentLinkedQueue tasks;
    public final TaskGroup taskRunner;
    public final ThreadFactory threadFactory;
    public final ScheduledExecutorService executor;
    public final ScheduledFuture future;

    public DelayedTaskQueue(long timeout, TimeUnit timeUnit, ThreadFactory threadFactory) {
        // A null unit means no timeout: timeoutNanos is 0 and no eviction thread is started.
        this.timeoutNanos = timeUnit != null ? timeUnit.toNanos(timeout) : 0L;
        this.tasks = new ConcurrentLinkedQueue();
        this.taskRunner = new TaskGroup();
        this.threadFactory = threadFactory;
        ScheduledExecutorService executor;
        ScheduledFuture future;
        if (timeUnit != null) {
            executor = Executors.newScheduledThreadPool(1, WorkerThreadFactories.EVICTOR_FACTORY);
            long delay = this.timeoutNanos;
            // Fixed delay counts from the end of one run to the start of the next; a 60-second
            // timeout means the first sweep after 60 s and then sweeps 60 s apart.
            future = executor.scheduleWithFixedDelay(
                this, delay, delay, TimeUnit.NANOSECONDS);
        } else {
            executor = null;
            future = null;
        }
        this.executor = executor;
        this.future = future;
    }

    @Override
    public final void run() {
        ConcurrentLinkedQueue tasks = this.tasks;
        // Cheap early exit so an idle queue does not read the clock.
        if (tasks.isEmpty()) {
            return;
        }
        long nanoTime = System.nanoTime();
        // Stops at the first task that has not expired yet
        for (ExpiringWorker task : (ConcurrentLinkedQueue<ExpiringWorker>) tasks) {
            if (task.expirationTime <= nanoTime) {
                // Only the thread whose remove succeeds also removes the worker from the group, so
                // a worker leaves the group at most once.
                if (tasks.remove(task)) {
                    this.taskRunner.remove(task);
                }
            } else {
                return;
            }
        }
    }
}
