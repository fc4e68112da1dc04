/*
 * Starts a connection to one Bluetooth device through a shared service. connect builds a
 * TioConnection, adds it to the service's pending queue, and sends message 10 carrying the device
 * address, type 1 and a fresh id. If the send succeeds, the connection is kept and returned. If it
 * fails, the connection is removed from the queue and marked failed, but it is still stored and
 * returned. A call made while a connection is held logs a warning and returns null.
 */
package unnamed;

import android.bluetooth.BluetoothDevice;
import android.os.Message;

import java.util.ArrayList;

public final class BluetoothConnector {
    public TioConnection connection;
    public BluetoothDevice device;

    public final TioConnection connect(ConnectionCallback callback) {
        // State 0 is used when no connection object exists yet.
        int state = connection != null ? connection.state : 0;

        CoroutineUtils.log("connect in state " + state);

        // Because state is read from the held connection, this test passes only when no connection
        // is held. A failed connection is also held, so it blocks later calls.
        if (connection == null && state == 0) {
            TioManager instance = TioManager.instance;
            TioConnection connection = new TioConnection();
            int connectionId;

            connection.owner = this;
            connection.callback = callback;
            connection.service = instance.service;
            connection.state = 1;

            // Ids come from a static counter shared by every connector, so the first id is 1 and
            // no two connections get the same id.
            connection.id = connectionId = ++TioConnection.counter;
            String mac = device.getAddress();
            ArrayList<Object> queue = instance.service.pendingMessages;
            Message message = Message.obtain(null, 10);

            if (message != null) {
                if (TioManager.debug) {
                    TagLog.logWithId(connectionId, "Add TIO connection instance #", "HoneywellServiceConnection");
                }

                // The connection is queued before the send and removed again if the send fails, so
                // the queue keeps only connections whose start message went out.
                queue.add(connection);

                ServiceMessage payload = new ServiceMessage();
                payload.address = mac;
                payload.type = 1;
                payload.connectionId = connectionId;

                if (instance.service.sendMessage2(message, payload)) {
                    this.connection = connection;
                    return connection;
                }

                if (TioManager.debug) {
                    TagLog.logWithId(connectionId, "Remove TIO connection instance #", "HoneywellServiceConnection");
                }

                queue.remove(connection);
            }

            // This is reached when obtain returns null or the send fails.
            connection.fail("Start connection failed #" + connectionId);
            this.connection = connection;

            return connection;
        }

        LogHelper.warn("Already connected or connecting... ");
        return null;
    }

    public final String getDeviceName() {
        // A device with no name yields an empty string, so toString never prints "null" for the
        // name.
        return device.getName() == null ? "" : device.getName();
    }

    @Override
    public final String toString() {
        return getDeviceName() + " " + device.getAddress();
    }
}
