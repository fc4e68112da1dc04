/*
 * Base for wrappers around one opened USB device connection and one of its interfaces. Opening is
 * logged on construction. close releases the interface, closes the connection and logs that.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public abstract class UsbInterfaceBase implements ViewCallback {
    /**
     * One logger shared by every subclass instance.
     */
    public static final Logger2 logger = LoggerFactory.getLogger(UsbInterfaceBase.class);
    public final UsbDeviceConnection connection;
    public final UsbInterface iface;

    public UsbInterfaceBase(UsbDeviceConnection usbDeviceConnection, UsbInterface usbInterface) {
        this.connection = usbDeviceConnection;
        this.iface = usbInterface;
        HexEncoder.debug(logger, "USB connection opened: {}", this);
    }

    @Override
    public void close() {
        // The interface is released before the connection is closed, since it cannot be released
        // afterwards.
        this.connection.releaseInterface(this.iface);
        this.connection.close();
        HexEncoder.debug(logger, "USB connection closed: {}", this);
    }
}
