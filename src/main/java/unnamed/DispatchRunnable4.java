/*
 * Runs an action chosen by an integer tag; only tag 2 does anything, and any other tag returns at
 * once. Tag 2 opens a classic Bluetooth link for a peripheral and sends an info request once the
 * link reports connected. It tells the connection's listeners how the attempt went, then reads
 * blocks in a loop and hands each one to the connection's dispatcher. All state lives on the
 * DeviceClassicBTConnection passed as the first argument: its connection object, its connecting
 * flag, which keeps the read loop alive, and its listener list.
 */
package unnamed;

import android.util.Log;

import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;
import com.honeywell.scanner.sdk.bt.classicbt.utils.BTDeviceConnectionException;

import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

// Runnable whose action is selected by the type tag (the library kinds R8 had merged in, 0, 1 and
// the last, are in DispatchRunnable4LibraryParts).
public final class DispatchRunnable4 implements Runnable {
    /**
     * Selects the branch in run; only 2 has a case.
     */
    public final int type;
    /**
     * For tag 2, the DeviceClassicBTConnection that owns the link and its state.
     */
    public final Object firstArg;
    /**
     * For tag 2, the PeripheralInfo whose address is used when a connection object must be
     * created.
     */
    public final Object secondArg;

    /**
     * The type tag picks the branch in run(): 2 is the Honeywell scanner's Bluetooth connect, which
     * DeviceClassicBTConnection.connect starts on its own thread.
     */
    public DispatchRunnable4(int type, Object firstArg, Object secondArg) {
        this.type = type;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    /**
     * Connects, notifies, then loops on reads; the call returns only when connecting becomes false
     * or the tag is not 2.
     */
    @Override // java.lang.Runnable
    public final void run() {
        Object secondArg = this.secondArg;
        Object firstArg = this.firstArg;
        switch (this.type) {
            case 2:
                PeripheralInfo peripheralInfo = (PeripheralInfo) secondArg;
                DeviceClassicBTConnection deviceClassicBTConnection = (DeviceClassicBTConnection) firstArg;
                // The dispatcher is read once, before the loop, so later reads go to this
                // dispatcher even if the field changes.
                EventDispatcher packetParser = deviceClassicBTConnection.dispatcher;
                // The connection object is created once, from the address, and reused on later
                // runs.
                if (deviceClassicBTConnection.connection == null) {
                    String macAddress = peripheralInfo.address;
                    ClassicConnection honeywellBluetoothConnection = new ClassicConnection();
                    honeywellBluetoothConnection.connected = false;
                    honeywellBluetoothConnection.macAddress = macAddress;
                    deviceClassicBTConnection.connection = honeywellBluetoothConnection;
                }
                // connecting is set to true only when connect returns without throwing, and only
                // after the peripheral has been saved.
                try {
                    deviceClassicBTConnection.connection.connect();
                    DeviceClassicBTConnection.savePeripheral(deviceClassicBTConnection, peripheralInfo);
                    deviceClassicBTConnection.connecting = true;
                } catch (BTDeviceConnectionException e) {
                    e.printStackTrace();
                    Log.e("ClassicBT Connection", e.getMessage());
                    ByteBuffer2.log(2, "Exception while connecting device " + e.getMessage());
                    CopyOnWriteArrayList copyOnWriteArrayList = deviceClassicBTConnection.scanListeners;
                    if (copyOnWriteArrayList != null) {
                        ListIterator it = copyOnWriteArrayList.listIterator();
                        while (it.hasNext()) {
                            ConnectionListener next = (ConnectionListener) it.next();
                            if (next != null) {
                                next.onStatusChanged(-1, e.getMessage());
                            }
                        }
                    }
                }
                // Only a connected link gets the info request and the status-3 notification.
                // Otherwise connecting is cleared, so the read loop below does not start.
                if (!deviceClassicBTConnection.connection.connected) {
                    deviceClassicBTConnection.connecting = false;
                } else {
                    // The info request is the text P_INFO;DECHDR1 framed by ScannerCommand and
                    // sent as bytes.
                    byte[] bytes = ScannerCommand.frame("P_INFO;".concat("DECHDR1")).getBytes();
                    ByteBuffer2.log(2, "Send Raw data started... ");
                    ConnectionResult connectionResult = ConnectionResult.Success;
                    if (bytes.length != 0) {
                        ClassicConnection btConnection = deviceClassicBTConnection.connection;
                        if (btConnection != null) {
                            // A failed write is only logged; listeners still receive the Connected
                            // status below.
                            try {
                                btConnection.write(bytes);
                            } catch (BTDeviceConnectionException e2) {
                                ByteBuffer2.log(2, "Send Raw data.... " + e2.getMessage());
                                e2.printStackTrace();
                            }
                        }
                        ByteBuffer2.log(2, "Send Raw data stopped... result is " + connectionResult);
                    } else {
                        connectionResult = ConnectionResult.Success;
                    }
                    // Each non-null listener receives status 3 with the text Connected.
                    CopyOnWriteArrayList copyOnWriteArrayList2 = deviceClassicBTConnection.scanListeners;
                    if (copyOnWriteArrayList2 != null) {
                        ListIterator it2 = copyOnWriteArrayList2.listIterator();
                        while (it2.hasNext()) {
                            ConnectionListener next2 = (ConnectionListener) it2.next();
                            if (next2 != null) {
                                next2.onStatusChanged(3, "Connected");
                            }
                        }
                    }
                }
                // No exception ends this loop by itself; it runs until connecting is false.
                while (deviceClassicBTConnection.connecting) {
                    try {
                        try {
                            ClassicConnection btConnection2 = deviceClassicBTConnection.connection;
                            // Each pass blocks on one read from the current connection object and
                            // passes the returned array to the dispatcher when one exists.
                            byte[] data = btConnection2.read();
                            Log.d("HWFLASHLOG", "###### Shouldn't be here!");
                            for (int index = 0; index < 500; index++) {
                                String.format("%02x", Byte.valueOf(data[index]));
                            }
                            if (packetParser != null) {
                                Log.d("ClassicBT Connection", String.format("data.length= %d", 500));
                                packetParser.parse(data);
                            }
                        } catch (BTDeviceConnectionException e3) {
                            deviceClassicBTConnection.connectionLost();
                            ByteBuffer2.log(2, "BT device connection exception" + e3.getMessage());
                            e3.printStackTrace();
                        }
                    } catch (Exception e4) {
                        e4.printStackTrace();
                        ByteBuffer2.log(2, "Exception while connecting device " + e4.getMessage());
                    }
                }
                return;
            default:
                return;
        }
    }
}
