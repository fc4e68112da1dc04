/*
 * Runnable that walks the executors registered in PurgeScheduler, purging cancelled tasks from
 * live executors and dropping shut-down ones from the registry.
 */
package unnamed;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class ExecutorPurger implements Runnable {
    @Override
    public void run() {
        AbstractMap executors = (AbstractMap) PurgeScheduler.purgeRegistry;
        // The keys are copied first, so entries can be removed from the registry during the loop
        // without disturbing iteration.
        Iterable snapshot = new ArrayList(executors.keySet());
        for (Object element : snapshot) {
            ScheduledThreadPoolExecutor executor = (ScheduledThreadPoolExecutor) element;
            if (executor.isShutdown()) {
                PurgeScheduler.purgeRegistry.remove(executor);
            } else {
                executor.purge();
            }
        }
    }
}
