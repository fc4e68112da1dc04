package unnamed;

/**
 * A barcode reader service handle: the lock its calls hold, and what it does when the service is
 * unbound.
 */
public interface ReaderHandle {
    void onUnbind();

    Object getLock();
}
