package unnamed;

import android.os.IBinder;

/**
 * The remote side of an IScanner living in another process: the binder it talks through.
 */
public final class ScannerProxy implements IScanner {
    public IBinder binder;

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
