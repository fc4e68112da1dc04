/*
 * Stand-in for the CipherLab barcode reader SDK's connection to its reader service (the SDK is not served
 * by any registry; R8 left it under this name). No CipherLab service on this device: it is never bound,
 * its service is the recording proxy, and disconnecting drops the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

import java.io.IOException;

public class ReaderConnection {

    public static Context context;
    /** The client's callback the service calls with the scanned data. */
    public static IInterface readerCallback;

    public BarcodeService service = new BarcodeServiceProxy();
    public boolean bound;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            bound = false;
        }
    };

    public ReaderConnection(Context context) {
        ReaderConnection.context = context.getApplicationContext();
    }

    public void disconnect() throws IOException {
        readerCallback = null;
    }
}
