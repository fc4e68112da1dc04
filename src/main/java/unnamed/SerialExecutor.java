/*
 * Runs submitted tasks one at a time on the given ThreadExecutor. execute queues each task wrapped
 * in a SerialRunnable that receives this executor, and starts the queue only when nothing is
 * active. scheduleNext polls the next wrapper, records it as active and hands it on. The lock
 * guards both the queue and active.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final ThreadExecutor executor;
    public final Object lock = new Object();
    public final ArrayDeque tasks = new ArrayDeque();
    public Runnable active;

    public SerialExecutor(ThreadExecutor threadExecutor) {
        this.executor = threadExecutor;
    }

    public final void scheduleNext() {
        synchronized (this.lock) {
            Runnable runnable = (Runnable) this.tasks.poll();
            this.active = runnable;
            // An empty queue leaves active null, so the next execute call starts the chain again.
            if (runnable != null) {
                this.executor.execute(runnable);
            }
        }
    }

    @Override
    public final void execute(Runnable r) {
        synchronized (this.lock) {
            this.tasks.add(new SerialRunnable(0, this, r));
            if (this.active == null) {
                this.scheduleNext();
            }
        }
    }
}
