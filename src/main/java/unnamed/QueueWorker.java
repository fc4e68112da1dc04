/*
 * Runs as a thread that fires timeouts from a shared queue guarded by TimeoutNode.lock. Each pass
 * takes the next due node under the lock. When takeNextTimeout hands back the queue head, the
 * worker clears head and ends. Otherwise a node is fired with the lock released.
 */
package unnamed;

import java.util.concurrent.locks.ReentrantLock;

public final class QueueWorker extends Thread {
    public QueueWorker(String str) {
        super(str);
    }

    @Override
    public final void run() {
        while (true) {
            try {
                while (true) {
                    // Every take of a node happens while holding this shared lock.
                    ReentrantLock lock = TimeoutNode.lock;
                    lock.lock();
                    TimeoutNode node;
                    next: {
                        try {
                            node = ReflectionSupport.takeNextTimeout();
                            // the queue head coming back means the queue is empty: stop the worker
                            if (node != TimeoutNode.head) {
                                break next;
                            }
                            TimeoutNode.head = null;
                        } finally {
                            lock.unlock();
                        }
                        // Reached only after head was cleared and the lock released.
                        return;
                    }
                    // A null node leads to another take rather than stopping the worker.
                    if (node != null) {
                        // The node is fired after the lock is released, so onTimeout can run
                        // without blocking other users of the lock.
                        node.onTimeout();
                    }
                }
            } catch (InterruptedException unused) {
            }
        }
    }
}
