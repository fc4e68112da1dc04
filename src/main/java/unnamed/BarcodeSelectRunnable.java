/*
 * When run, looks up the BarcodeListener that the reader's observers map holds under its
 * lifecycleOwner and sets its enabled state to the flag captured at construction; if no listener
 * is registered, nothing happens.
 */
package unnamed;

import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;

public final class BarcodeSelectRunnable
implements Runnable
{
    public final boolean            enabled;
    public final BarcodeReaderBase reader;

    public BarcodeSelectRunnable(final BarcodeReaderBase reader, final boolean enabled) {
        this.reader = reader;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        final BarcodeReaderBase reader = this.reader;
        final BarcodeListener listener = (BarcodeListener)reader.observers.get((Object)reader.lifecycleOwner);
        if (listener != null) {
            listener.setEnabled(this.enabled);
        }
    }
}
