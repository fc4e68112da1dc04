package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

public final class LifecycleTask implements Runnable {

    public final ScheduledExecutorService executor;
    public final Runnable task;
    public final RowView lifecycleOwner;
    public final AtomicInteger counter;
    public final int limit;

    /**
     * Constructor
     *
     * @param lifecycleOwner RowView lifecycleOwner
     * @param executor       ScheduledExecutorService executor
     * @param task           Runnable runnable
     * @param counter        AtomicInteger
     * @param limit          int
     */
    public LifecycleTask(RowView lifecycleOwner, ScheduledExecutorService executor, Runnable task, AtomicInteger counter, int limit) {
        this.lifecycleOwner = lifecycleOwner;
        this.executor = executor;
        this.task = task;
        this.counter = counter;
        this.limit = limit;
    }

    /**
     * Runs the task unless the owner is destroyed; the executor is shut down once the counter,
     * raised by 10 per run, reaches the limit.
     */
    @Override
    public final void run() {
        ExecutorService executor = this.executor;
        // A destroyed owner stops the executor without running the task one more time.
        if (((androidx.lifecycle.LifecycleRegistry) lifecycleOwner.getLifecycle()).d == LifecycleState.DESTROYED) {
            executor.shutdown();
        } else {
            task.run();
            // With a limit of 30 the task runs three times and the executor shuts down after the
            // third run.
            counter.set(counter.get() + 10);
            if (counter.get() >= limit) {
                executor.shutdown();
            }
        }
    }
}
