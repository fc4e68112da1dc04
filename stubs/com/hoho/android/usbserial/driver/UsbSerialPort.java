/*
 * Stand-in for the USB serial driver library's port (com.hoho.android.usbserial.driver.UsbSerialPort; not served by
 * Maven Central): the members the PCL service's UsbThread calls. PclUtilities.getUsbSerialPort gives one over the
 * app's own USB port (unnamed.UsbInterfacePort).
 */
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    void open(UsbDeviceConnection connection) throws IOException;

    void close() throws IOException;

    /** The bytes read, 0 when none came within the timeout. */
    int read(byte[] buffer, int timeoutMillis) throws IOException;

    /** The bytes written. */
    int write(byte[] buffer, int timeoutMillis) throws IOException;
}
