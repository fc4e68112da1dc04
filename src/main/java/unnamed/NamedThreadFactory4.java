/*
 * Creates threads that all share one fixed name and the configured daemon flag, so threads made by
 * one factory carry identical names.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory4 implements ThreadFactory {
    public final String name;
    public final boolean daemon;

    public NamedThreadFactory4(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        thread.setDaemon(this.daemon);
        return thread;
    }

}
