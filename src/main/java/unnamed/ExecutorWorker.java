/*
 * Scheduler worker that forwards tasks to a host executor and tracks each one in one of two
 * queues. Both queues are registered in a composite queue. Disposing marks the worker and disposes
 * the composite once. After that, plain schedule calls return without scheduling, and timed calls
 * return the empty disposable.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class ExecutorWorker extends AbstractScheduler {
    public final TaskQueue tasks = new TaskQueue();
    public final ExecutorHost executor;
    /**
     * Volatile, so a dispose on one thread is seen by schedule calls on other threads.
     */
    public volatile boolean disposed;
    public final TimedTaskQueue timedTasks;
    public final TaskQueue compositeTasks;

    @Override
    public final void dispose() {
        // The check makes repeated dispose calls harmless: only the first call disposes the
        // composite queue.
        if (!this.disposed) {
            this.disposed = true;
            this.compositeTasks.dispose();
        }

    }

    public ExecutorWorker(ExecutorHost executor) {
        super();
        this.executor = executor;
        this.timedTasks = new TimedTaskQueue();
        this.compositeTasks = new TaskQueue();
        // Both queues join the composite, so disposing the composite reaches every tracked task.
        this.compositeTasks.add(this.tasks);
        this.compositeTasks.add(this.timedTasks);
    }

    @Override
    public final void schedule(QueuedRunnable task) {
        if (this.disposed) {
            EmptyDisposable disposable = EmptyDisposable.INSTANCE;
            return;
        }
        // Plain tasks are passed with milliseconds as the unit and are tracked in the untimed
        // queue.
        this.executor.scheduleRunnable(task, TimeUnit.MILLISECONDS, this.tasks);
    }

    @Override
    public final Scheduler scheduleWithUnit(Runnable runnable, TimeUnit unit) {
        if (this.disposed) {
            return EmptyDisposable.INSTANCE;
        } else {
            TaskExecutor executor = this.executor;
            TimedTaskQueue timedTasks = this.timedTasks;
            // Tasks scheduled with a unit are passed with nanoseconds and are tracked in the timed
            // queue.
            return executor.scheduleRunnable(runnable, TimeUnit.NANOSECONDS, timedTasks);
        }
    }
}
