/*
 * Handles messages for the service callback on the given looper. Only message code 300 is acted
 * on, and only when the service has a status listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

public final class JposServiceHandler extends Handler {
    public final unnamed.Callback service;

    public JposServiceHandler(unnamed.Callback service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message m) {
        int what = m.what;
        // Code 300 logs the service disconnect and then checks the first registered listener
        // through ColumnHelper.checkListener. Any other code, or no status listener, returns
        // without effect.
        if (what == 300) {
            if (service.statusListener != null) {
                Log.i("BaseJposControl", "onServiceDisconnected: fire JPOS_PS_SERVICE_DISCONNECTED status event");
                StatusUpdateListenerStub statusUpdateListenerStub = service.statusListener;
                new StatusCallbackProxy(statusUpdateListenerStub);

                Vector<?> listeners = statusUpdateListenerStub.listener.listeners;
                if (listeners.size() > 0) {
                    Object e = listeners.elementAt(0);
                    ColumnHelper.checkListener(e);
                    throw null;
                }
            } else
                return;
        }
    }
}
