/*
 * Passes the connection and interface straight to its base class and adds no behavior.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public final class UsbDeviceDriver extends UsbInterfaceBase {

    public UsbDeviceDriver(UsbDeviceConnection usbDeviceConnection, UsbInterface usbPort) {
        super(usbDeviceConnection, usbPort);
    }
}
