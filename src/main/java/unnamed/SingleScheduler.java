/*
 * Runs scheduled work on a one-thread pool that each instance creates from THREAD_FACTORY and
 * keeps in an AtomicReference. scheduleDirect submits a DirectTask to that pool, and createWorker
 * wraps the same pool in an ExecutorWorker, so both paths share its single thread. The thread
 * priority comes from a system property read once, when the class loads.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Scheduler that runs all of its work on one shared thread.
 */
public final class SingleScheduler extends Scheduler {

    /**
     * Factory for the thread of this scheduler.
     */
    public static final RxThreadFactory THREAD_FACTORY;

    /**
     * The name of the system property for the priority of the single thread backend.
     */
    private static final String KEY_SINGLE_PRIORITY = "rx2.single-priority";

    static {
        Executors.newScheduledThreadPool(0).shutdown();

        // Clamps the property into 1..10: for example, 20 becomes 10 and 0 becomes 1. An unset or
        // unparsable property gives 5.
        int priority = Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY,
                Integer.getInteger(KEY_SINGLE_PRIORITY, 5)));

        THREAD_FACTORY = new RxThreadFactory( "RxSingleScheduler", priority, true);

    }

    public final AtomicReference<ScheduledExecutorService> executor
            = new AtomicReference<ScheduledExecutorService>();

    public SingleScheduler() {
        ScheduledExecutorService exec = Executors.newScheduledThreadPool(1, THREAD_FACTORY);
        // When purging is enabled, the pool is also registered in PurgeScheduler.POOLS.
        if (PurgeScheduler.PURGE_ENABLED && exec instanceof ScheduledThreadPoolExecutor) {
            PurgeScheduler.POOLS.put((ScheduledThreadPoolExecutor) exec, exec);
        }
        // lazySet stores the pool with an ordered write that does not need a full memory fence.
        executor.lazySet(exec);
    }

    @Override
    public final Disposable scheduleDirect(Runnable run) {
        DirectTask task = new DirectTask(run);
        try {
            Future<?> f = executor.get().submit(task);
            // The task receives its future and is itself the Disposable returned to the caller.
            task.setFuture(f);
        } catch (RejectedExecutionException ex) {
            // A refused submission, for example after the pool has shut down, is reported to
            // DialogUtils.onError, and the caller gets an empty disposable instead of an
            // exception.
            DialogUtils.onError(ex);
            return EmptyDisposable.INSTANCE;
        }
        return task;
    }

    @Override
    public final AbstractScheduler createWorker() {
        // Every worker wraps the same pool, so worker tasks run on the scheduler's one thread.
        return new ExecutorWorker(executor.get());

    }
}
