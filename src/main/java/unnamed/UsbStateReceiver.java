package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import fr.fendato.android.tpe.core.TpeConnectionProtocol;

/**
 * Re-checks a payment terminal's state when a USB device is attached, detached or a USB
 * permission answer arrives (the actions its protocol registers it for).
 */
public final class UsbStateReceiver extends BroadcastReceiver {
    public final TpeConnectionProtocol protocol;

    public UsbStateReceiver(TpeConnectionProtocol protocol) {
        this.protocol = protocol;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        protocol.updateState();
    }
}
