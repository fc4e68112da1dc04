package unnamed;

import android.content.Context;

import com.honeywell.scanner.sdk.bt.classicbt.DeviceClassicBTConnection;

/**
 * The Honeywell Bluetooth scanner SDK's holder of the process's one scanner connection (its library
 * is not served by any registry; R8 left its callers this name): creates the connection of the
 * Bluetooth type asked for and closes it again. Here over the SDK's classic connection in the tree.
 */
public final class BluetoothSession {
    public static ScannerConnection connection;

    public static void createConnection(Context context, BluetoothType type) {
        // The classic connection stores its peripheral and registers its receiver with this context.
        DeviceClassicBTConnection.appContext = context.getApplicationContext();
        connection = new DeviceClassicBTConnection();
    }

    public static void destroyConnection() {
        if (connection != null) {
            connection.close();
            connection = null;
        }
    }
}
