package com.adyen.adyenpos.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.adyen.adyenpos.generic.TerminalConnectionStatus;
import com.adyen.adyenpos.service.TerminalConnectIntentService;
import com.adyen.library.exceptions.NotYetRegisteredException;
import com.adyen.library.real.LibraryReal;

/**
 * Follows the phone's Bluetooth: when it goes off the terminal link is reported as disconnected,
 * when it comes back on an eager connection is attempted again. The app enables this receiver for
 * merchants that use the terminal library.
 */
public class BluetoothState extends BroadcastReceiver {

    private static final String tag = "adyen-lib-" + BluetoothState.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        LibraryReal lib;
        try {
            lib = LibraryReal.getLib();
        } catch (NotYetRegisteredException e) {
            Log.i(tag, "library not registered, Bluetooth state ignored");
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_OFF) {
            Intent status = new Intent("terminalConnectionStatus");
            status.putExtra("terminalConnectionStatus", TerminalConnectionStatus.DISCONNECTED);
            status.putExtra("terminalConnectionMessage", "Bluetooth is off");
            LocalBroadcastManager.getInstance(context).sendBroadcast(status);
        } else if (state == BluetoothAdapter.STATE_ON && lib.isEagerConnectionEnabled()) {
            context.startService(new Intent(context, TerminalConnectIntentService.class));
        }
    }
}
