/*
 * Manages one Bluetooth connection to a peripheral picked from a discovered-device list, and
 * relays what it receives to registered listeners. connectDevice closes any old link, finds the
 * device by address, unpairs it and connects. savePeripheral then stores the device, starts RSSI
 * updates, reports the Connected state and sends a P_INFO request. Incoming bytes go to a
 * PacketParser, whose handler has this manager as owner, and onResult dispatches decoded chunks by
 * their offset code. The shared state is connection and connectedDevice, which are reset by
 * disconnect and removeAllPeripherals.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BluetoothConnectionManager extends StringUtils3 implements ResultCallback7 {

    public static final ByteBuffer2 logger = ByteBuffer2.getInstance();
    /**
     * Static and never set in this class; it must be assigned before savePeripheral runs, or that
     * method throws NullPointerException.
     */
    public static Context appContext;
    public final Object stateLock;
    /**
     * Name of the SharedPreferences file where savePeripheral stores the device name and address.
     */
    public final String connectedPeripheralKey;
    public final Object connectionLock;
    public final PeripheralManager peripheralRegistry;
    /**
     * Copy-on-write, so every loop over listeners walks a snapshot and a listener added during
     * dispatch is not visited in that round.
     */
    public final CopyOnWriteArrayList connectionListeners;
    /**
     * connectDevice only accepts peripherals whose address appears in this list.
     */
    public final CopyOnWriteArrayList discoveredDevices;
    public BluetoothConnector connectedDevice;
    public BleConnection connection;
    public final PacketParser packetParser;
    public final MenuParser menuParser;

    public BluetoothConnectionManager() {
        connectionListeners = new CopyOnWriteArrayList();
        discoveredDevices = new CopyOnWriteArrayList();
        connectedPeripheralKey = "connectedPeripheral";
        stateLock = new Object();
        connectionLock = new Object();
        peripheralRegistry = PeripheralManager.INSTANCE;
        discoveredDevices.clear();
        packetParser = new PacketParser();
        // Gives the parser's handler this manager as its owner, so parsed packets have somewhere
        // to go.
        packetParser.handler.owner = this;
        menuParser = new MenuParser();
    }

    public static final void unpairDevice(PeripheralInfo peripheral) {
        logger.getClass();
        ByteBuffer2.log(2, "Unpairing device started... " + peripheral);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(peripheral.address);
        try {
            // removeBond is not public API, so it is looked up by reflection; a null
            // parameter-type array means a no-argument method.
            Method m = device.getClass().getMethod("removeBond", null);
            m.invoke(device);
        } catch (Exception e) {
            // Any failure is printed and swallowed, and the completion log is skipped; callers
            // keep going either way.
            e.printStackTrace();
            return;
        }
        logger.getClass();
        ByteBuffer2.log(2, "Unpairing device completed... " + peripheral);
    }

    @Override
    public final ConnectionResult disconnect() {
        logger.getClass();
        ByteBuffer2.log(2, "Disconnecting Classic BLE device...... ");
        // Returns NO_CONNECTION only when no connection exists; a failed close still reports
        // Success.
        if (connection == null) {
            return ConnectionResult.NO_CONNECTION;
        }
        // RSSI polling is stopped first, while the connection is still open.
        stopRssiListener();
        try {
            connection.close();
        } catch (Exception e) {
            ByteBuffer2.log(2, "Exception while disconnecting device  " + e.getMessage());
        }
        logger.getClass();
        ByteBuffer2.log(2, "Disconnecting device stopped... ");
        return ConnectionResult.Success;
    }

    @Override
    public final int getConnectionState() {
        int a;
        if (connection != null) {
            try {
                a = connection.state;
            } catch (Exception e) {
                // 0 is reported both when there is no connection and when reading the state fails,
                // so callers cannot tell the two apart.
                a = 0;
            }
        } else {
            a = 0;
        }
        return a;
    }

    @Override
    public final boolean isBluetoothEnabled() {
        if (peripheralRegistry != null) {
            logger.getClass();
            ByteBuffer2.log(2, "Bluetooth is Enabled");
            return peripheralRegistry.adapter.isEnabled();
        }
        return false;
    }

    @Override
    public final ConnectionResult connectDevice(PeripheralInfo peripheral) {
        logger.getClass();
        ByteBuffer2.log(2, "Connecting device device started... " + peripheral);
        BluetoothConnector device = null;
        // Any previous connection is closed and dropped before a new one is made; a close failure
        // is only printed.
        if (connection != null) {
            try {
                connection.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            connection = null;
        }
        // The first discovered device whose address matches becomes connectedDevice. If nothing
        // matches, connectedDevice stays null.
        connectedDevice = null;
        if (discoveredDevices != null) {
            ListIterator it = discoveredDevices.listIterator();
            while (it.hasNext()) {
                device = (BluetoothConnector) it.next();
                // String.equals is case-sensitive, so "AA:BB" and "aa:bb" do not match.
                if (device.device.getAddress().equals(peripheral.address)) {
                    connectedDevice = device;
                    logger.getClass();
                    ByteBuffer2.log(2, "Discovered Bt devices started... " + device.device.getAddress());
                    break;
                }
            }
        }
        // This is rejected when the requested peripheral is not among the discovered devices.
        if (connectedDevice == null) {
            logger.getClass();
            ByteBuffer2.log(2, "No device connected " + peripheral);
            return ConnectionResult.NO_Correct_Peripheral;
        }
        try {
            // Unpairing runs before every connect; if it fails internally the connect is still
            // tried.
            unpairDevice(peripheral);
            // This manager is passed in as the connection's callback. If connect throws, the
            // result is NO_CONNECTION but connectedDevice stays set to the match.
            connection = connectedDevice.connect(this);
        } catch (Exception e) {
            logger.getClass();
            ByteBuffer2.log(2, "Exception while connecting device  " + e.getMessage());
            return ConnectionResult.NO_CONNECTION;
        }
        ConnectionResult result = ConnectionResult.Success;
        logger.getClass();
        ByteBuffer2.log(2, "Device connected and status code is: " + result);
        return result;
    }

    @Override
    public final void addConnectionListener(ConnectionListener l) {
        if (connectionListeners != null) {
            ListIterator it = connectionListeners.listIterator();
            boolean found = false;
            while (it.hasNext()) {
                // Duplicates are judged by reference, so adding the same object twice keeps one
                // entry, while equal but separate objects are both kept.
                if (((ConnectionListener) it.next()) == l) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                connectionListeners.add(l);
            }
        }
    }

    @Override
    public final void clearConnectionListeners() {
        if (connectionListeners != null) {
            connectionListeners.clear();
        }
    }

    @Override
    public final void removeAllPeripherals() {
        if (discoveredDevices != null) {
            logger.getClass();
            ByteBuffer2.log(2, "Cleared discovered Bluetooth devices");
            discoveredDevices.clear();
        }
        // Besides the local list, this also resets the shared PeripheralManager: it closes each
        // known peripheral's connection and ignores close errors. A peripheral's connection field
        // is cleared only when its close succeeds.
        PeripheralManager pm = PeripheralManager.INSTANCE;
        AbstractCollection devices = pm.devices;
        PeripheralManager.logger.getClass();
        ByteBuffer2.log(1, "All peripherals removed");
        if (PeripheralManager.traceEnabled) {
            TraceLog.trace("removeAllPeripherals");
        }
        for (BluetoothConnector peripheral : (AbstractCollection<BluetoothConnector>) devices) {
            BleConnection peripheralConnection = peripheral.connection;
            if (peripheralConnection != null) {
                try {
                    peripheralConnection.close();
                    peripheral.connection = null;
                } catch (Exception e) {
                }
            }
        }
        devices.clear();
        // persist the known peripheral addresses (the list has just been emptied)
        Context managerContext = pm.context;
        ArrayList addresses = new ArrayList<>();
        for (BluetoothConnector peripheral : (AbstractCollection<BluetoothConnector>) devices) {
            addresses.add(peripheral.device.getAddress());
        }
        String[] addressArray = (String[]) addresses.toArray(new String[addresses.size()]);
        try {
            // File mode 0 is private and replaces the file, so the stored address array is
            // overwritten on every call.
            FileOutputStream fileStream = managerContext.openFileOutput("TIOKnownPeripheralAddresses", 0);
            ObjectOutputStream objectStream = new ObjectOutputStream(fileStream);
            objectStream.writeObject(addressArray);
            objectStream.close();
            fileStream.close();
        } catch (Exception e) {
            TraceLog.error(e);
        }
        PeripheralManager donePm = PeripheralManager.INSTANCE;
        if (PeripheralManager.traceEnabled) {
            TraceLog.trace("done");
        }
        for (BluetoothConnector peripheral : (Iterable<BluetoothConnector>) donePm.devices) {
            BleConnection peripheralConnection = peripheral.connection;
            if (peripheralConnection != null) {
                try {
                    peripheralConnection.close();
                    peripheral.connection = null;
                } catch (Exception e) {
                }
            }
        }
        // Listeners are removed too, so callers must register again after a full reset.
        if (connectionListeners != null) {
            connectionListeners.clear();
        }
        // With both references dropped, getConnectionState returns 0 afterwards.
        connectedDevice = null;
        connection = null;
    }

    @Override
    public final void onResult(ByteChunk ke) {
        Log.d("BLE Connection", "onDataReceived SDataType " + ke.offset);
        logger.getClass();
        ByteBuffer2.log(2, "onDataReceived SDataType " + ke.offset);
        String str;
        // The offset field selects the chunk kind, and each case casts to the matching subtype: 1
        // is a scanned code, 3 is menu data, 8 is a button press. Other values are ignored.
        switch (ke.offset) {
            case 1:
                PadSettings pad = (PadSettings) ke;
                if (pad.code.contains("EVT:TAG")) {
                    // Drops the first 9 characters whenever the tag appears anywhere in the code.
                    // For example, "EVT:TAG, 12345" becomes "12345".
                    pad.code = pad.code.substring(9);
                }
                // Codes containing "OK>" are not forwarded to listeners.
                if (!pad.code.contains("OK>")) {
                    if (connectionListeners != null) {
                        ListIterator it = connectionListeners.listIterator();
                        while (it.hasNext()) {
                            ConnectionListener cl = (ConnectionListener) it.next();
                            if (cl != null) {
                                // Each listener's reader gets the code string; null entries in the
                                // list are skipped.
                                cl.reader.f(pad.code);
                            }
                        }
                    }
                    Log.d("BLE Connection", "Receive barcode aidId " + pad.text + " CodeId " + (int) pad.kind + " barcode " + pad.code);
                    logger.getClass();
                    ByteBuffer2.log(2, "Receive barcode aidId " + pad.text + " CodeId " + (int) pad.kind + " barcode " + pad.code);
                    break;
                }
                break;
            case 3:
                MenuData menu = (MenuData) ke;
                Log.d("BLE Connection", "Receive menu data " + ke.buffer);
                logger.getClass();
                ByteBuffer2.log(2, "Receive menu data " + ke.buffer);
                // The bytes are decoded with the platform default charset just to look for the
                // P_INFO marker.
                String str2 = new String(menu.buffer);
                if (str2.indexOf("P_INFO") != -1) {
                    MenuParser mp = menuParser;
                    mp.getClass();
                    // Only P_INFO replies are parsed, through a static call, so the menuParser
                    // instance holds no parse state.
                    MenuParser.parse(menu);
                    if (connectionListeners != null) {
                        ListIterator it = connectionListeners.listIterator();
                        while (it.hasNext()) {
                            ConnectionListener cl = (ConnectionListener) it.next();
                        }
                    }
                } else if (connectionListeners != null) {
                    ListIterator it = connectionListeners.listIterator();
                    while (it.hasNext()) {
                        ConnectionListener cl = (ConnectionListener) it.next();
                    }
                }
                break;
            case 8:
                ButtonEvent bt = (ButtonEvent) ke;
                if (connectionListeners != null) {
                    ListIterator it = connectionListeners.listIterator();
                    while (it.hasNext()) {
                        ConnectionListener cl = (ConnectionListener) it.next();
                    }
                }
                int id = bt.buttonId;
                str = "Recieve button pressed " + id;
                logger.getClass();
                ByteBuffer2.log(2, str);
                str = "Receive button press " + id;
                Log.d("BLE Connection", str);
                break;
            default:
                break;
        }
    }

    /**
     * Raw bytes from the link go through the packet parser; nothing is parsed if packetParser is
     * null.
     */
    public final void onDataRecieved(byte[] data) {
        Log.d("BLE Connection", "onDataReceived len " + data.length);
        logger.getClass();
        ByteBuffer2.log(2, "onDataReceived len " + data.length);
        PacketParser pp = packetParser;
        if (pp != null) {
            pp.parse(data);
        }
    }

    public final void savePeripheral() {
        // Needs appContext and connectedDevice to be non-null, otherwise this throws
        // NullPointerException; commit() writes synchronously.
        SharedPreferences prefs = appContext.getSharedPreferences(connectedPeripheralKey, 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("blename", connectedDevice.getDeviceName());
        editor.putString("bleaddress", connectedDevice.device.getAddress());
        editor.commit();
        logger.getClass();
        ByteBuffer2.log(2, "Save connected peripheral name " + connectedDevice.getDeviceName() + " address " + connectedDevice.device.getAddress());
        Log.d("BLE Connection", "Save connected peripheral name " + connectedDevice.getDeviceName() + " address " + connectedDevice.device.getAddress());
        // State 2 is read from the device's own connection, but the RSSI interval is set on the
        // manager's connection field.
        if ((connectedDevice.connection != null ? connectedDevice.connection.state : 0) == 2) {
            logger.getClass();
            ByteBuffer2.log(2, "startRssiListener started");
            try {
                connection.setRssiInterval(1670);
            } catch (Exception e) {
                logger.getClass();
                ByteBuffer2.log(2, "startRssiListener exception " + e.getMessage());
            }
        }
        if (connectionListeners != null) {
            ListIterator it = connectionListeners.listIterator();
            while (it.hasNext()) {
                ConnectionListener cl = (ConnectionListener) it.next();
                if (cl != null) {
                    // Each non-null listener gets state code 3 with the text "Connected".
                    cl.onStateChanged(3, "Connected");
                }
            }
        }
        // The request is encoded and sent only when the encoding is non-empty and a connection
        // exists. Write errors are logged, and the logged result is still Success.
        String str = "P_INFO;" + "DECHDR1";
        byte[] data = PacketEncoder.encode(str).getBytes();
        logger.getClass();
        ByteBuffer2.log(2, "Send Raw data started... ");
        ConnectionResult result = ConnectionResult.Success;
        if (data.length != 0) {
            BleConnection connection = this.connection;
            if (connection != null) {
                try {
                    connection.write(data);
                } catch (Exception e) {
                    logger.getClass();
                    ByteBuffer2.log(2, "Send Raw data.... " + e.getMessage());
                    Log.e("BLE Connection", e.toString());
                }
                logger.getClass();
                ByteBuffer2.log(2, "Send Raw data stopped... result is " + result);
                return;
            }
        }
    }

    public final void stopRssiListener() {
        if (connection != null) {
            logger.getClass();
            ByteBuffer2.log(2, "stopRssiListener started");
            Log.d("BLE Connection", "stopRssiListener");
            try {
                // An interval of 0 turns off RSSI updates; errors are logged only.
                connection.setRssiInterval(0);
            } catch (Exception e) {
                logger.getClass();
                ByteBuffer2.log(2, "stopRssiListener exception " + e.getMessage());
            }
        }
    }

    static {
        // Runs after logger is assigned, because static initializers run in textual order.
        ByteBuffer2.init();
    }
}
