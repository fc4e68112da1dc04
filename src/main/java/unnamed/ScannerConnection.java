package unnamed;

/**
 * A Honeywell Bluetooth scanner connection as the SDK's connections implement it: connect to a device,
 * report the link state (3 connected, 0 not), hand the data received and the link changes on to the
 * listeners.
 */
public interface ScannerConnection {

    int getConnectionState();

    boolean isBluetoothEnabled();

    ConnectionResult connect(PeripheralInfo device);

    ConnectionResult disconnect();

    void addListener(ConnectionListener listener);

    void clearListeners();

    void close();

    void onDataReceived(ByteChunk data);
}
