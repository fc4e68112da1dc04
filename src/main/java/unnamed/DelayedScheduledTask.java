/*
 * Stores a runnable together with an initial delay, a repeat delay and a time unit, so that a
 * later schedule call can start a repeating task on the executor's scheduler.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class DelayedScheduledTask implements ScheduleAction {
    public final long delay;
    public final TimeUnit unit;
    public final long initialDelay;
    public final ScheduledExecutor executor;
    public final Runnable task;

    public DelayedScheduledTask(ScheduledExecutor executor, Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        this.executor = executor;
        this.task = runnable;
        this.initialDelay = initialDelay;
        this.delay = delay;
        this.unit = timeUnit;
    }

    @Override
    public final ScheduledFuture schedule(ArchiveReader completer) {
        ScheduledExecutor scheduledExecutor = executor;
        // With a fixed delay, each run starts delay units after the previous run ends. The task is
        // wrapped in ScheduledTaskRunner together with the completer passed to schedule.
        return scheduledExecutor.scheduler.scheduleWithFixedDelay(new ScheduledTaskRunner(scheduledExecutor, task, completer, 0), initialDelay, delay, unit);
    }
}
