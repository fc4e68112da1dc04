package unnamed;

import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;

/**
 * Hands a barcode reader's error to the listener registered for the reader's current lifecycle
 * owner, on the thread it is posted to (BarcodeReaderBase.reportError posts it to the main looper).
 */
public final class ReportErrorTask
implements Runnable
{
    public final int               kind;
    public final BarcodeReaderBase reader;
    public final Exception         error;

    public ReportErrorTask(final int kind, final BarcodeReaderBase reader, final Exception error) {
        this.kind = kind;
        this.reader = reader;
        this.error = error;
    }

    @Override
    public final void run() {
        final BarcodeListener listener = (BarcodeListener)this.reader.observers.get((Object)this.reader.lifecycleOwner);
        // Does nothing when no listener is registered for that owner.
        if (listener != null) {
            listener.onError(this.error);
        }
    }
}
