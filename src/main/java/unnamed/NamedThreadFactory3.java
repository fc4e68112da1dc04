/*
 * Creates threads that all share the one given name and run at priority 10, the highest Java
 * allows.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory3 implements ThreadFactory {

    public final String name;

    public NamedThreadFactory3(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable, this.name);
        thread.setPriority(10);
        return thread;
    }
}
