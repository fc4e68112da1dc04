/*
 * Stand-in for the CipherLab barcode reader SDK's connection to its reader service (the SDK is not served
 * by any registry; R8 left it under this name). No CipherLab service on this device: its service is the
 * proxy stand-in, which is ready at once, so the connection tells the app as the SDK does once its service
 * is ready (the SERVICE_CONNECTED broadcast, posted to the main looper); disconnecting drops the callback.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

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
        Intent ready = new Intent("com.cipherlab.barcodebaseapi.SERVICE_CONNECTED");
        ready.setPackage(ReaderConnection.context.getPackageName());
        ready.putExtra("PackageName", ReaderConnection.context.getPackageName());
        new Handler(Looper.getMainLooper()).post(() -> ReaderConnection.context.sendBroadcast(ready));
    }

    public void disconnect() throws IOException {
        readerCallback = null;
    }
}
