/*
 * Scheduler base in which schedule(task) forwards to the abstract scheduleWithUnit with
 * TimeUnit.NANOSECONDS as the unit.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public abstract class AbstractScheduler implements Scheduler {
    public abstract Scheduler scheduleWithUnit(Runnable runnable, TimeUnit unit);

    public void schedule(ScheduledRunnable task) {
        this.scheduleWithUnit(task, TimeUnit.NANOSECONDS);
    }
}
