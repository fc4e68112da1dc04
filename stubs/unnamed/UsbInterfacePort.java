/*
 * Stand-in for the USB serial driver library the payment terminal's USB link uses: the CDC port (communication interface class 10)
 * (the library is not served by any registry; R8 left it under this name). Bulk transfers of
 * {@link UsbPort}; no chip-specific setup.
 */
package unnamed;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public final class UsbInterfacePort extends UsbPort {
    public UsbInterfacePort(UsbDevice device, UsbDeviceConnection connection) {
        super(device, connection);
    }
}
