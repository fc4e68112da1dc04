package unnamed;

import android.os.IBinder;
import android.os.IInterface;

import com.alrotra.fwk.barcodereader.core.cipherlab.CipherLabBarcodeReader;

public final class ReaderCallback implements IInterface {
  public final CipherLabBarcodeReader reader;

  public ReaderCallback(CipherLabBarcodeReader reader) {
    this.reader = reader;
  }

  @Override
  public IBinder asBinder() {
    // Always returns null; this object carries no binder of its own.
    return null;
  }
}
