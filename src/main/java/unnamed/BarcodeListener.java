package unnamed;

/**
 * Receives the session barcode reader's events for one screen (ConnectionState.attach): the
 * reader's connection state, as BarcodeSelectRunnable hands it on, the codes it reads
 * (ReportMessageTask) and its errors (ReportErrorTask).
 */
public abstract class BarcodeListener {
    public abstract void setEnabled(boolean enabled);

    public abstract void onBarcodeScanned(String barcode);

    public abstract void onError(Exception e);
}
