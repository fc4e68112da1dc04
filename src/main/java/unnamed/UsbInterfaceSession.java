/*
 * Final USB interface type that adds nothing to its base and passes the connection and the
 * interface straight to UsbInterfaceBase.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbInterface;

public final class UsbInterfaceSession extends UsbInterfaceBase implements UsbInterfaceMarker {
    public UsbInterfaceSession(UsbDeviceConnection connection, UsbInterface usbInterface) {
        super(connection, usbInterface);
    }
}
