/*
 * Response callback for a PinPlus reader device, with the mode chosen at construction deciding how
 * results and errors are handled. In both modes an error goes to the device's e method, and any
 * mode other than 0 logs it first. In mode 0 a result is wrapped in a ReaderResponse and sent to
 * the device's listener as a card status result. In any other mode it is treated as a load-file
 * reply: it counts as success only when bytes 5 and 6 are both zero, and anything else becomes a
 * GENERAL_ERROR.
 */
package unnamed;

import com.fenvevo.reader.core.Devices.PinPlusReaderDevice;
import com.fenvevo.reader.core.Devices.PinPlusReaderThread;
import com.fenvevo.reader.core.model.ReaderResponse;

public final class ReaderCallback2 extends ResponseCallback {
    public final int mode;
    public final PinPlusReaderDevice device;

    public ReaderCallback2(PinPlusReaderDevice device, int mode) {
        super();
        this.mode = mode;
        this.device = device;
    }

    @Override
    public final void onError(ReaderError readerError) {
        switch (this.mode) {
            case 0:
                this.device.e(readerError, null);
                return;
            default:
                Logger3.error("Exception: " + readerError);
                this.device.e(readerError, null);
                return;
        }
    }

    @Override
    public final void onResult(byte[] bytes) {
        switch (this.mode) {
            case 0: {
                this.device.f.a();
                CardReaderListener listener = this.device.a;
                // If no listener is set, the result is dropped after the call on the device's f.
                if (listener != null) {
                    listener.onCardStatusResult(this.device, new ReaderResponse(bytes, null));
                }
                return;
            }
            default: {
                HexUtils.toHex(bytes);
                this.device.f.a();
                // Success needs both status bytes at indexes 5 and 6 to be zero. The array must
                // hold at least 7 bytes, or this throws ArrayIndexOutOfBoundsException.
                if (bytes[5] == 0 && bytes[6] == 0) {
                    CardReaderListener listener = this.device.a;
                    if (listener != null) {
                        listener.onLoadFileResult(this.device);
                    }
                } else {
                    Logger3.error("Load file failed: " + HexUtils.toHex(bytes));
                    PinPlusReaderThread readerThread = this.device.f;
                    ReaderError error = ReaderError.GENERAL_ERROR;
                    // When the thread's e flag is true, only a warning is logged and no error is
                    // delivered. Otherwise the error goes to the listener held in the thread's a
                    // field, not the device's.
                    if (readerThread.e) {
                        Logger3.warn("this reader thread has finished");
                    }
                    if (!readerThread.e) {
                        CardReaderListener listener = readerThread.a;
                        if (listener != null) {
                            listener.onError(this.device, null, error);
                        }
                    }
                }
                return;
            }
        }
    }
}
