/*
 * Creates non-daemon threads in the creating thread's group, with a fixed priority and sequential
 * names. Each factory takes the next number from the process-wide POOL_NUMBER counter once, in its
 * constructor, and joins it with threadGroupName and "-thread-" into a prefix; newThread then
 * appends a per-factory counter that starts at 1.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    public final ThreadGroup group;
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public final int priority;

    public NamedThreadFactory(int priority, String threadGroupName) {
        this.priority = priority;

        group = Thread.currentThread().getThreadGroup();

        namePrefix = ColumnRegistry.newBuilder(threadGroupName)
                .append(POOL_NUMBER.getAndIncrement())
                .append("-thread-")
                .toString();
    }

    @Override
    public final Thread newThread(Runnable r) {
        // A stack size of 0 means no size is requested, so the platform default applies.
        Thread thread = new Thread(
                group,
                r,
                namePrefix + threadNumber.getAndIncrement(),
                0
        );
        // A new Thread inherits daemon status from the thread that creates it, so this reset keeps
        // every thread from this factory non-daemon.
        if (thread.isDaemon()) {
            thread.setDaemon(false);
        }
        thread.setPriority(priority);
        return thread;
    }
}
