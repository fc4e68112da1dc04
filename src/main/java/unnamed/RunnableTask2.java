/*
 * Adapts a Runnable to SchedulerTask: run() forwards to it, and the time and flag arguments go to
 * the superclass.
 */
package unnamed;

public final class RunnableTask2 extends SchedulerTask {
    public final Runnable task;

    public RunnableTask2(Runnable runnable, long j, boolean z) {
        super(j, z);
        this.task = runnable;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        // Builds text such as Task[Worker@hex, 1200, Blocking] from the runnable's simple class
        // name, its hexAddress, submissionTime and the blocking flag.
        StringBuilder stringBuilder = new StringBuilder("Task[");
        stringBuilder.append(this.task.getClass().getSimpleName());
        stringBuilder.append('@');
        stringBuilder.append(FidelityQuery.hexAddress(this.task));
        stringBuilder.append(", ");
        stringBuilder.append(this.submissionTime);
        stringBuilder.append(", ");
        return MessageFormatter.appendAndFinish(stringBuilder, this.blocking ? "Blocking" : "Non-blocking", ']');
    }
}
