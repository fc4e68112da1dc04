/*
 * Waiter list node: the no-argument constructor stores the current thread through
 * ATOMIC_HELPER.putThread, while NONE is built without one.
 */
package unnamed;

public final class Waiter {
    public static final Waiter NONE;
    public volatile Thread thread;
    public volatile Waiter next;

    static {
        Waiter waiter = new Waiter(0);
        NONE = waiter;
    }

    public Waiter() {
        ListenableFuture2.ATOMIC_HELPER.putThread(this, Thread.currentThread());
    }

    // creates a sentinel without registering the current thread
    public Waiter(int marker) {
    }
}
