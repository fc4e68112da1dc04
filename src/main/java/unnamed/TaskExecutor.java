/*
 * Holds state flags and an executor for a task; THREAD_POOL is one cached pool shared by all
 * instances.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    public static final ExecutorService THREAD_POOL = Executors.newCachedThreadPool();
    public boolean busy;
    public boolean cancelled;
    public boolean finished;
    public ExecutorService executor;
}
