/*
 * Creates a fixed array of workers, each built from the same thread factory.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class WorkerPool {
    public final int size;
    public final Worker[] workers;
    public long counter;

    public WorkerPool(ThreadFactory threadFactory, int size) {
        this.size = size;
        // A negative size throws NegativeArraySizeException here, and a size of zero gives an
        // empty pool.
        this.workers = new Worker[size];
        for (int i = 0; i < size; i++) {
            this.workers[i] = new Worker(threadFactory);
        }
    }
}
