package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;

/**
 * Re-checks a payment terminal's state when its service reports a change of the terminal link (the
 * PCL service's STATE_CHANGED broadcast its protocol registers it for).
 */
public final class StateReceiver extends BroadcastReceiver {
    public final TpeConnectionProtocol protocol;
    public final int kind;

    public StateReceiver(TpeConnectionProtocol protocol, int kind) {
        this.protocol = protocol;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        protocol.updateState();
    }
}
