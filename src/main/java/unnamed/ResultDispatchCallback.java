/*
 * Handler callback that acts only on message code 0, whose obj is a PendingRecord. Under
 * host.lock, it dispatches the record with 2 only while the record is still host's currentRecord
 * or nextRecord. Other codes return false so the Handler goes on to handle them itself.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

public final class ResultDispatchCallback implements Handler.Callback {

    public final EventBus2 host;

    public ResultDispatchCallback(EventBus2 deviceTrackerHost) {
        this.host = deviceTrackerHost;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                EventBus2 deviceTrackerHost = this.host;
                PendingRecord record = (PendingRecord) msg.obj;
                synchronized (deviceTrackerHost.lock) {
                    // Only act on a record that is still the current or the next one
                    if ((PendingRecord) deviceTrackerHost.currentRecord == record || (PendingRecord) deviceTrackerHost.nextRecord == record) {
                        deviceTrackerHost.dispatch(record, 2);
                    }
                }
                // Returns true even when the record was no longer current and nothing was
                // dispatched.
                return true;
            default:
                return false;
        }
    }
}
