/*
 * ScheduledTask built from a delay in milliseconds that hands off to the wrapped block when run;
 * toString appends the block's text to the base description.
 */
package unnamed;

public final class DelayedTask extends ScheduledTask {
    public final RunnableBlock task;

    public DelayedTask(long delayMillis, RunnableBlock task) {
        super(delayMillis);
        this.task = task;
    }

    @Override
    public void run() {
        this.task.run();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.toString());
        sb.append(this.task);
        return sb.toString();
    }
}
