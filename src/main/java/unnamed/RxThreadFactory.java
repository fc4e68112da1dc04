/*
 * Names each thread from a prefix and a counter kept in the inherited AtomicLong, so names run
 * prefix-1, prefix-2 and so on. Every thread is a daemon with the configured priority, and the
 * flag chooses between a NamedThread and a plain Thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class RxThreadFactory extends AtomicLong implements ThreadFactory {
    public final String namePrefix;
    public final int priority;
    public final boolean customThread;

    public RxThreadFactory(String namePrefix, int priority, boolean customThread) {
        this.namePrefix = namePrefix;
        this.priority = priority;
        this.customThread = customThread;
    }

    public RxThreadFactory(String namePrefix) {
        // Defaults to priority 5, the normal thread priority, and plain threads.
        this(namePrefix, 5, false);
    }

    @Override
    public final Thread newThread(Runnable runnable) {

        StringBuilder name = new StringBuilder();

        // incrementAndGet gives each thread a distinct number even when threads are created
        // concurrently.
        name.append(namePrefix).append('-').append(incrementAndGet());

        Thread thread;

        if (customThread) {

            thread = new NamedThread(runnable, name.toString());
        } else {
            thread = new Thread(runnable, name.toString());
        }

        thread.setPriority(priority);
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public final String toString() {

        StringBuilder builder = new StringBuilder("RxThreadFactory[");

        builder.append(namePrefix).append("]");

        return builder.toString();
    }
}
