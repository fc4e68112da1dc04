package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import com.alrotra.fwk.barcodereader.core.cipherlab.CipherLabBarcodeReader;

public final class ReaderCallback implements IInterface {
  public final CipherLabBarcodeReader reader;

  public ReaderCallback(CipherLabBarcodeReader reader) {
    this.reader = reader;
  }

  /** The reader service's callback with a code its scanner read: the reader hands it on. */
  public void onDecodeComplete(String data) {
    reader.reportMessage(data);
  }

  @Override
  public IBinder asBinder() {
    // Always returns null; this object carries no binder of its own.
    return null;
  }
}
