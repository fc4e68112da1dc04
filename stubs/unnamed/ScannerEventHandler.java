/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: the handler of a scanner control's events, on the given looper (the SDK is not served by any
 * registry; R8 left it under this name). No HP scanner service behind it.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class ScannerEventHandler extends Handler {
    public final unnamed.Callback scanner;

    public ScannerEventHandler(unnamed.Callback scanner, Looper looper) {
        super(looper);
        this.scanner = scanner;
    }
}
