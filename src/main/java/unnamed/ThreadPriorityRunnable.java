/*
 * Lowers the current thread to priority 10, Android's background level, before running execute.
 */
package unnamed;

public abstract class ThreadPriorityRunnable implements Runnable {
    public abstract void execute();

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(10);
        execute();
    }
}
