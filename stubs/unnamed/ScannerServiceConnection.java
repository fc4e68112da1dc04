/*
 * Stand-in for the HP POS SDK's JavaPOS scanner service client: its connection to the scanner service. Binding asks Android for the
 * service; whatever binder it is handed is kept, and the scanner control of the reader that bound it is then bound
 * to the service through its proxy (the SDK is not served by any registry; R8 left it under this name). No HP
 * scanner service behind it.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class ScannerServiceConnection implements ServiceConnection {
    public static ScannerServiceConnection instance;

    public boolean bound;
    public ConnectionHandler handler;
    public Context context;
    /** What the reader that bound it handed over (its ScannerBindCallback). */
    public Object callback;
    public ServiceHandler[] handlers;
    /** The service binder last handed over, null while none is. */
    public IBinder service;

    public void bind() {
        Intent intent = new Intent("com.hp.android.possdk.IPOSControlSrv");
        intent.setPackage("com.hp.android.possdk");
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = binder;
        ScannerServiceProxy proxy = new ScannerServiceProxy();
        proxy.binder = binder;
        Callback scanner = ((ScannerBindCallback) callback).reader.scanner;
        scanner.service = proxy;
        scanner.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }
}
