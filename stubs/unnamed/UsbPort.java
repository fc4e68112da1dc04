/*
 * Stand-in for the USB serial driver library the payment terminal's USB link uses (its port base
 * class; the library is not served by any registry, R8 left it under this name). Plain bulk
 * transfers over the connection the app opened; the line settings asked for are recorded.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class UsbPort {
    public final UsbDevice device;
    public final UsbDeviceConnection connection;
    public UsbInterface usbInterface;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public boolean dtrEnabled = true;
    public boolean rtsEnabled = true;
    public boolean ctsEnabled = true;
    public boolean dsrEnabled = true;
    /** The line settings asked for, in order (what a real driver would send to the chip). */
    public final List<String> configured = new ArrayList<>();

    protected UsbPort(UsbDevice device, UsbDeviceConnection connection) {
        this.device = device;
        this.connection = connection;
    }

    /** Claims the interface (the first with bulk endpoints if none was set) and finds its endpoints. */
    public boolean open() {
        if (usbInterface == null && device != null) {
            for (int i = 0; i < device.getInterfaceCount() && usbInterface == null; i++) {
                if (findEndpoints(device.getInterface(i))) {
                    usbInterface = device.getInterface(i);
                }
            }
        } else if (usbInterface != null) {
            findEndpoints(usbInterface);
        }
        if (usbInterface == null || inEndpoint == null || outEndpoint == null) {
            return false;
        }
        return connection.claimInterface(usbInterface, true);
    }

    private boolean findEndpoints(UsbInterface usbInterface) {
        inEndpoint = null;
        outEndpoint = null;
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                continue;
            }
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                inEndpoint = endpoint;
            } else {
                outEndpoint = endpoint;
            }
        }
        return inEndpoint != null && outEndpoint != null;
    }

    public void configureBaudRate() {
        configured.add("baudRate");
    }

    public void configureDataBits() {
        configured.add("dataBits");
    }

    public void configureStopBits() {
        configured.add("stopBits");
    }

    public void configureParity() {
        configured.add("parity");
    }

    public void configureFlowControl() {
        configured.add("flowControl");
    }

    public void configureLines() {
        configured.add("lines dtr=" + dtrEnabled + " rts=" + rtsEnabled + " cts=" + ctsEnabled + " dsr=" + dsrEnabled);
    }

    /** Sends the bytes; returns the count written, or -1. */
    public int write(int timeoutMs, byte[] data) {
        return connection.bulkTransfer(outEndpoint, data, data.length, timeoutMs);
    }

    /** Reads into the buffer; returns the count read, or -1 when nothing came in time. */
    public int read(int timeoutMs, byte[] buffer) {
        return connection.bulkTransfer(inEndpoint, buffer, buffer.length, timeoutMs);
    }

    public void close() {
        if (usbInterface != null) {
            connection.releaseInterface(usbInterface);
        }
    }
}
