/*
 * Lends a pooled worker thread for scheduling tasks and returns it to the pool when disposed. The
 * constructor takes a cached worker from the scheduler's queue or creates and registers a new one.
 * scheduleWithUnit runs tasks on that worker, tied to a task group. dispose clears the group and
 * puts the worker back with a fresh expiry time.
 */
package unnamed;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ScheduledWorker extends AbstractScheduler implements Runnable {
    public final AtomicBoolean disposed;
    public final DelayedTaskQueue scheduler;
    public final TaskGroup tasks;
    public final CachedWorker threadWorker;

    public ScheduledWorker(DelayedTaskQueue scheduler) {
        super();
        this.disposed = new AtomicBoolean();
        this.scheduler = scheduler;
        this.tasks = new TaskGroup();
        // A shared task runner gets the disposedWorker placeholder instead of a pooled worker.
        if (!scheduler.taskRunner.shared) {
            // reuse a cached worker if one is queued, otherwise create a new one
            while (!scheduler.tasks.isEmpty()) {
                CachedWorker cachedWorker = (CachedWorker) scheduler.tasks.poll();
                // Null entries polled from the queue are skipped.
                if (cachedWorker == null) continue;
                this.threadWorker = cachedWorker;
                return;
            }
            CachedWorker newWorker = new CachedWorker(scheduler.threadFactory);
            scheduler.taskRunner.add(newWorker);
            this.threadWorker = newWorker;
        } else {
            this.threadWorker = CachedWorkerScheduler.disposedWorker;
        }
    }

    @Override public final void dispose() {
        // compareAndSet lets dispose take effect only once, even under concurrent calls, so the
        // worker is not returned to the pool twice.
        if (this.disposed.compareAndSet(false, true)) {
            this.tasks.dispose();
            if (!CachedWorkerScheduler.useDirect) {
                DelayedTaskQueue s = this.scheduler;
                this.threadWorker.expireTime = System.nanoTime() + s.keepAliveTime;
                s.tasks.offer(this.threadWorker);
                return;
            }
            // In direct mode the release is scheduled on the worker itself and carried out by run,
            // instead of inline.
            this.threadWorker.scheduleRunnable(this, TimeUnit.NANOSECONDS, null);
        }
    }

    @Override public final void run() {
        DelayedTaskQueue s = this.scheduler;
        this.threadWorker.expireTime = System.nanoTime() + s.keepAliveTime;
        s.tasks.offer(this.threadWorker);
    }

    @Override public final Scheduler scheduleWithUnit(Runnable run, TimeUnit unit) {
        // After the group is disposed, new tasks are refused with the empty scheduler.
        if (this.tasks.disposed) {
            return EmptyScheduler.INSTANCE;
        }
        ExecutorWorker sr = this.threadWorker;
        TaskGroup taskGroup = this.tasks;
        return sr.scheduleRunnable(run, TimeUnit.NANOSECONDS, taskGroup);
    }
}
