/*
 * Runs a wrapped runnable and disposes its worker when the run ends, whether the runnable returns
 * or throws. The runner field records the running thread, which lets dispose tell a call made
 * within the run from one made elsewhere.
 */
package unnamed;

/**
 * The decorator of a single runnable to allow cancellation.
 */
public final class ScheduledRunnable implements Scheduler, Runnable {

    public final Runnable decorated;
    public final AbstractScheduler worker;
    public Thread runner;

    public ScheduledRunnable(Runnable decoratedRunnable, AbstractScheduler hostingWorker) {

        this.decorated = decoratedRunnable;
        this.worker = hostingWorker;
    }

    @Override
    public final void run() {
        this.runner = Thread.currentThread();

        try {
            this.decorated.run();
        } finally {

            // runner is cleared only after dispose, so dispose still sees the current thread as
            // the runner.
            this.dispose();
            this.runner = null;
        }

    }

    @Override
    public final void dispose() {
        // Called from within the run on an executor worker, it marks the worker disposed and shuts
        // its executor down, only once. Any other call goes through the worker's own dispose.
        if ( this.runner == Thread.currentThread() && this.worker instanceof ExecutorWorker ) {
            ExecutorWorker executorWorker = (ExecutorWorker) this.worker;
            if ( !executorWorker.disposed ) {
                executorWorker.disposed = true;
                executorWorker.executor.shutdown();
            }
        } else {
            this.worker.dispose();
        }

    }

}
