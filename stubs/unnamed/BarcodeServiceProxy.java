/*
 * Stand-in for the CipherLab barcode reader SDK's client proxy of its reader service (the SDK is not
 * served by any registry; R8 left it under this name). No CipherLab service behind it: its binder is a
 * local one, and it records the client and the callback state it was sent.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

public class BarcodeServiceProxy implements BarcodeService {

    public final IBinder remote = new Binder();

    public boolean callbackEnabled;
    public String clientPackage = "";
    public String clientVersion = "";

    public void setCallbackEnabled(boolean enabled) throws RemoteException {
        callbackEnabled = enabled;
    }

    public void setClientInfo(String packageName, String version) throws RemoteException {
        clientPackage = packageName;
        clientVersion = version;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
