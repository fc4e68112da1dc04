package unnamed;

/**
 * Receives the session barcode reader's events for one screen (ConnectionState.attach): the
 * reader's connection state, as BarcodeSelectRunnable hands it on.
 */
public abstract class BarcodeListener {
    public abstract void setEnabled(boolean enabled);
}
