package unnamed;

import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;

/**
 * Hands a barcode the reader read to the listener registered for the reader's current lifecycle
 * owner, on the thread it is posted to (BarcodeReaderBase.reportMessage posts it to the main looper).
 */
public final class ReportMessageTask
implements Runnable
{
    public final int               kind;
    public final BarcodeReaderBase reader;
    public final String            message;

    public ReportMessageTask(final int kind, final BarcodeReaderBase reader, final String message) {
        this.kind = kind;
        this.reader = reader;
        this.message = message;
    }

    @Override
    public final void run() {
        final BarcodeListener listener = (BarcodeListener)this.reader.observers.get((Object)this.reader.lifecycleOwner);
        // Does nothing when no listener is registered for that owner.
        if (listener != null) {
            listener.onBarcodeScanned(this.message);
        }
    }
}
