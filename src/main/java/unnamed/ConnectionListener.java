package unnamed;

import com.alrotra.fwk.barcodereader.core.honeywell.HoneyWellBarcodeReader;

/**
 * The Honeywell Bluetooth scanner's listener of a HoneyWellBarcodeReader: the connection hands it the
 * link changes (3 connected, 0 disconnected, -1 a failed connection) and the reader gets the codes scanned.
 */
public final class ConnectionListener {

    public final HoneyWellBarcodeReader reader;

    public ConnectionListener(HoneyWellBarcodeReader reader) {
        this.reader = reader;
    }

    public void onStatusChanged(int state, String message) {
        reader.setConnected(state == 3);
        if (state == -1) {
            reader.reportError(new Exception(message));
        }
    }
}
