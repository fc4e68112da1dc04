/*
 * Stand-in for the USB serial driver library the payment terminal's USB link uses: the port of the
 * third serial chip family it supports, built on the connection alone; the caller sets its
 * interface (the library is not served by any registry; R8 left it under this name). Bulk
 * transfers of {@link UsbPort}; no chip-specific setup.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;

public final class UsbPortAdapterC extends UsbPort {
    public UsbPortAdapterC(UsbDeviceConnection connection) {
        super(null, connection);
    }
}
