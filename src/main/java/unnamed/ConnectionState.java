package unnamed;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.alrotra.fwk.barcodereader.core.BarcodeReaderBase;

/**
 * The session's barcode reader: the reader built for the configured type, and how its codes come
 * in (inputMode KEYBOARD: typed into the focused field).
 */
public final class ConnectionState {
    public final BarcodeReaderBase reader;
    public final BarcodeReaderConfig inputMode;

    public ConnectionState(Context context, BarcodeReaderConfig config) {
        this.inputMode = config;
        this.reader = config.createReader(context);
    }

    /**
     * The listener receives the reader's events while the owner is the resumed screen; the reader
     * follows the owner's lifecycle (resumed: current owner; destroyed: listener dropped).
     */
    public void attach(LifecycleOwner owner, BarcodeListener listener) {
        reader.observers.put(owner, listener);
        owner.getLifecycle().addObserver(reader);
    }
}
