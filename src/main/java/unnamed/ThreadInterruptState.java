/*
 * Lets a cancellation interrupt the thread that created this handler at most once, and lets that
 * thread later finish without keeping that interrupt. A single int state, changed only through
 * compare-and-set, orders the two paths: whichever moves it away from 0 first wins.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

// States: 0 = running, 1 = finished, 2 = interrupting, 3 = interrupted
public final class ThreadInterruptState extends ExceptionHandlerBase {
    public static final AtomicIntegerFieldUpdater STATE_UPDATER = AtomicIntegerFieldUpdater.newUpdater(ThreadInterruptState.class, "_state$volatile");
    private volatile int _state$volatile;
    public Disposable disposable;
    /**
     * Captured at construction; onCancelled interrupts this thread.
     */
    public final Thread thread = Thread.currentThread();

    public static void failIllegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    @Override
    public final boolean isCompleting() {
        return true;
    }

    @Override
    public final void onCancelled(Throwable th) {
        AtomicIntegerFieldUpdater updater;
        int state;
        do {
            updater = STATE_UPDATER;
            state = updater.get(this);
            // A nonzero state means finishing or an earlier cancellation already won, so this call
            // does nothing.
            if (state != 0) {
                if (state == 1 || state == 2 || state == 3) {
                    return;
                }

                failIllegalState(state);
                throw null;
            }
        } while (!updater.compareAndSet(this, state, 2));

        this.thread.interrupt();
        // State 3 is set only after interrupt returns, so a finisher that sees 2 keeps looping
        // until the interrupt has been delivered.
        STATE_UPDATER.set(this, 3);
    }

    public final void finishAndDispose() {
        while (true) {
            AtomicIntegerFieldUpdater updater = STATE_UPDATER;
            int state = updater.get(this);
            if (state != 0) {
                if (state != 2) {
                    if (state == 3) {
                        // Clears the calling thread's interrupt flag, which is the cancellation
                        // interrupt only when called on the captured thread; the disposable is not
                        // disposed on this path.
                        Thread.interrupted();
                        return;
                    }

                    failIllegalState(state);
                    throw null;
                }
            } else if (updater.compareAndSet(this, state, 1)) {
                Disposable current = this.disposable;
                if (current != null) {
                    current.dispose();
                }

                return;
            }
        }
    }
}
