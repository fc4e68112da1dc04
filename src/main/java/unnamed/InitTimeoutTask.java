package unnamed;

import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.readerlib.model.PinPlusReaderError;

/**
 * The reader's link was not ready in time: the reader device is told of a transport error.
 */
public final class InitTimeoutTask implements Runnable {
    public final ReaderSession session;
    public final int kind;

    public InitTimeoutTask(ReaderSession session, int kind) {
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((PinPlusReaderDevice) session.deviceListener).e(PinPlusReaderError.TRANSPORT_ERROR, null);
    }
}
