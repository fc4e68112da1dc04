package unnamed;

/**
 * No Operation Runnable
 */
public final class NoOpRunnable implements Runnable {
    /**
     * Does nothing.
     */
    @Override
    public final void run() {
    }
}
