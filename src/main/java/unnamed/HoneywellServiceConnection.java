/*
 * Talks to a bound service through Messengers. onServiceConnected wraps the service binder as the
 * outgoing Messenger, and sendMessage2 posts Messages to it with a local Messenger, backed by
 * ReplyHandler, set as the reply address. Messages can be sent only after the connection callback
 * has run, since the outgoing Messenger starts null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import java.util.ArrayList;

public final class HoneywellServiceConnection implements ServiceConnection {

    // =========================================================
    // Constructeur
    // =========================================================

    public HoneywellServiceConnection(Context service) {
        this.service = service;
        this.remoteService = null;

        // Replies from the service arrive on this Messenger, whose handler is built with this
        // connection.
        this.receiveMessenger = new Messenger(new ReplyHandler(this, this));
    }

    public final boolean sendMessage2(Message message, ServiceMessage event) {
        // replyTo lets the service answer on receiveMessenger, and the event travels along as the
        // message object.
        message.replyTo = receiveMessenger;
        message.obj = event;

        try {
            remoteService.send(message);
        } catch (RemoteException e) {
            if (HoneywellDebug.enabled)
                Log.e("HoneywellServiceConnection", "! sendMessage(), remote exception");

            // A failed send is reported as false rather than thrown; whether it is logged depends
            // on the debug flag.
            return false;
        }

        return true;
    }

    // =========================================================
    // Service connection
    // =========================================================

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        if (HoneywellDebug.enabled)
            Log.d("HoneywellServiceConnection", "onServiceConnected");

        remoteService = new Messenger(binder);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (HoneywellDebug.enabled)
            Log.d("HoneywellServiceConnection", "onServiceDisconnected");
    }

    // =========================================================
    // Variable
    // =========================================================

    public final Context service;

    public final Messenger receiveMessenger;

    public Messenger remoteService;

    public final ArrayList pendingMessages = new ArrayList<>();
}
