package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the worker threads a payment-terminal protocol starts (see LifeCycledThread).
 */
public final class ThreadManager {
    public final List<Thread> threads = new ArrayList<>();

    public synchronized void register(Thread thread) {
        threads.add(thread);
    }
}
