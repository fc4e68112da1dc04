/*
 * Stand-in for the CipherLab barcode reader SDK's client proxy of its reader service (the SDK is not
 * served by any registry; R8 left it under this name). No CipherLab service behind it: its binder is a
 * local one, it records the client and the callback state it was sent, and a code its scanner reads
 * (decode) goes to the client's callback while that is enabled.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;

public class BarcodeServiceProxy implements BarcodeService {

    public final IBinder remote = new Binder();

    public boolean callbackEnabled;
    public String clientPackage = "";
    public String clientVersion = "";
    /** The last output and scan settings the client sent. */
    public Parcelable outputSettings;
    public Parcelable scanSettings;

    public void setCallbackEnabled(boolean enabled) throws RemoteException {
        callbackEnabled = enabled;
    }

    public void setClientInfo(String packageName, String version) throws RemoteException {
        clientPackage = packageName;
        clientVersion = version;
    }

    /** Keeps the settings; answers the index of ReaderResult.S_OK. */
    public int applyOutputSettings(Parcelable settings) throws RemoteException {
        outputSettings = settings;
        return 0;
    }

    public int applyScanSettings(Parcelable settings) throws RemoteException {
        scanSettings = settings;
        return 0;
    }

    /** A code the scanner read. */
    public void decode(String data) throws RemoteException {
        if (callbackEnabled && ReaderConnection.readerCallback != null) {
            ((ReaderCallback) ReaderConnection.readerCallback).onDecodeComplete(data);
        }
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
