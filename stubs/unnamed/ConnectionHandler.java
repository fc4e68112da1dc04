/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: the handler of its service connection, on the given looper (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ConnectionHandler extends Handler {
    public final ScannerServiceConnection connection;

    public ConnectionHandler(ScannerServiceConnection connection, Looper looper) {
        super(looper);
        this.connection = connection;
    }
}
