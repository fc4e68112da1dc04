/*
 * Receives Android messages from the Bluetooth chat service on the thread that owns this handler
 * and turns them into calls on a BluetoothActivityManager. Code 1 carries a connection state as an
 * ordinal in arg1, codes 2 and 3 carry a BluetoothMessage in obj for read and written data, and
 * code 4 carries the peer's name in a bundle. The handler keeps a connected flag and the last
 * device name, so a code 4 message needs to arrive before CONNECTED for the status text to show
 * the name.
 */
package fr.ralrevex.android.fwk.connections;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import fr.ralrevex.android.fwk.R;

import java.lang.ref.WeakReference;

class BluetoothHandler
        extends Handler {

    /**
     * Held weakly so pending messages do not keep the manager alive after it is discarded.
     */
    private final WeakReference<BluetoothActivityManager> _myActivityRef;
    /**
     * True only after a CONNECTED state and until any other state arrives.
     */
    private boolean _myIsConnected;
    private String _mConnectedDeviceName;

    public BluetoothHandler(BluetoothActivityManager pActivity) {
        super();
        _myActivityRef = new WeakReference<>(pActivity);
    }

    public boolean isDeviceConnected() {
        return _myIsConnected;
    }

    @Override
    public void handleMessage(Message msg) {
        // Once the manager has been collected, messages are dropped silently.
        final BluetoothActivityManager lActivity = _myActivityRef.get();
        if (lActivity == null) {
            return;
        }
        switch (msg.what) {
            // arg1 must be a valid BtState ordinal; a value outside the enum throws
            // ArrayIndexOutOfBoundsException.
            case 1:
                // connection state change
                switch (BluetoothChatService.BtState.values()[msg.arg1]) {
                    // Uses the name saved by the last code 4 message; before one arrives the field
                    // is null and string concatenation prints "null".
                    case CONNECTED:
                        _myIsConnected = true;
                        lActivity.onStatusChanged(lActivity.getString(R.string.title_connected_to) + " " + _mConnectedDeviceName);
                        break;
                    case CONNECTING:
                        _myIsConnected = false;
                        lActivity.onStatusChanged(lActivity.getString(R.string.title_connecting));
                        break;
                    case LISTEN:
                        _myIsConnected = false;
                        lActivity.onStatusChanged(lActivity.getString(R.string.title_listening));
                        break;
                    case NONE:
                        _myIsConnected = false;
                        lActivity.onStatusChanged(lActivity.getString(R.string.title_not_connected));
                        break;
                    case DISCONNECTING:
                        _myIsConnected = false;
                        lActivity.onStatusChanged(lActivity.getString(R.string.title_disconnecting));
                        break;
                }
                break;
            case 2:
                // message read
                final BluetoothMessage lMessage = (BluetoothMessage) msg.obj;
                // obj is cast without a check, so a sender putting anything other than a
                // BluetoothMessage there causes a ClassCastException.
                lActivity.onReadMessage(lMessage);
                break;
            case 3:
                // message written
                final BluetoothMessage lMessage2 = (BluetoothMessage) msg.obj;
                lActivity.onWriteMessage(lMessage2);
                break;
            // Reads the bundle key "device_name"; the name is kept for later CONNECTED status
            // texts as well as shown in the toast.
            case 4:
                // save the connected device's name
                _mConnectedDeviceName = msg.getData().getString("device_name");
                Toast.makeText(lActivity, lActivity.getString(R.string.title_connected_to) + _mConnectedDeviceName, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
