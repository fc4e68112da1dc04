/*
 * Opens typed connections to one USB device. A static registry shared by all instances maps
 * connection classes to factories. openConnection looks up a factory for the requested type,
 * requires USB permission, opens the device and hands the raw connection to the factory, closing
 * it if the factory throws IOException.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.yubico.yubikit.android.transport.usb.NoPermissionsException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class UsbTransport {
    public final UsbDevice usbDevice;
    public final UsbManager usbManager;
    /**
     * Guarded by synchronizing on the map itself in both static methods.
     */
    public static final HashMap connectionFactories = new HashMap();

    public static ConnectionFactory findConnectionFactory(Class cls) {
        synchronized (connectionFactories) {
            Iterator iterator = connectionFactories.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Matches a registered class equal to, or a subtype of, the requested one; with
                // several matches, HashMap iteration order decides.
                if (cls.isAssignableFrom((Class) entry.getKey())) {
                    return (ConnectionFactory) entry.getValue();
                }
            }
            return null;
        }
    }

    public static void registerConnectionFactory(Class cls, ConnectionFactory connectionFactory) {
        synchronized (connectionFactories) {
            // Registering a class again replaces its factory.
            connectionFactories.put(cls, connectionFactory);
        }
    }

    public final ViewCallback openConnection(Class cls) throws IOException {
        UsbDeviceConnection connection;
        ConnectionFactory connectionFactory = findConnectionFactory(cls);
        if (connectionFactory != null) {
            UsbManager usbManager = this.usbManager;
            UsbDevice usbDevice = this.usbDevice;
            if (!usbManager.hasPermission(usbDevice)) {
                throw new NoPermissionsException("No permission granted to communicate with device " + usbDevice.getProductName());
            }
            connection = usbManager.openDevice(usbDevice);
            try {
                return connectionFactory.createConnection(usbDevice, connection);
            } catch (IOException e) {
                // Closed so the opened device is not left open, then the error is rethrown.
                connection.close();
                throw e;
            }
        }
        // Reached when no registered factory matches the requested type.
        ExceptionUtils.fail("The connection type is not available via this transport");
        return null;
    }

    public UsbTransport(UsbManager usbManager, UsbDevice usbDevice) {
        this.usbManager = usbManager;
        this.usbDevice = usbDevice;
    }
}
