/*
 * Opens a HID connection on a USB device. It claims the first interface whose class is HID and
 * whose subclass is 0, then collects that interface's interrupt-transfer endpoints by direction
 * and requires one of each. Finally it wraps the given device connection and the claimed interface
 * in a HidUsbConnection.
 */
package unnamed;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Pair;

import java.util.Objects;

/**
 * Opens HID connections over USB.
 */
public final class HidUsbTransportFactory extends UsbTransportFactory {
    public HidUsbTransportFactory(int vendor, int product) {
        super(vendor, product);
    }

    // HID interfaces without a subclass
    private static final int SUBCLASS_NONE = 0;

    @Override
    public ViewCallback createUsbConnection(UsbDevice device,
                                               UsbDeviceConnection connection) {
        // Find and claim interface.
        UsbInterface usbInterface = null;
        // The scan stops at the first match, so when there are several subclass-0 HID interfaces
        // the lowest-indexed one is used.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            final UsbInterface usbInterfaceCandidate = device.getInterface(i);
            if (usbInterfaceCandidate.getInterfaceClass() == UsbConstants.USB_CLASS_HID &&
                    usbInterfaceCandidate.getInterfaceSubclass() == SUBCLASS_NONE) {
                usbInterface = usbInterfaceCandidate;
                break;
            }
        }

        if (usbInterface != null) {
            // Passing true asks Android to detach any kernel driver bound to the interface so that
            // the claim can succeed.
            if (!connection.claimInterface(usbInterface, true)) {
                ErrorLog.log("Unable to claim interface");
                // A failed claim cannot be used, so stop before reading its endpoints.
                ExceptionUtils.fail("Unable to claim interface");
            }
        } else {
            ExceptionUtils.fail("The connection type is not available via this transport");
        }

        // Find endpoints.
        UsbEndpoint inEndpoint = null;
        UsbEndpoint outEndpoint = null;
        // Only interrupt endpoints count; if several share a direction, the last one scanned wins.
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);
            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_INT) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                    inEndpoint = endpoint;
                } else {
                    outEndpoint = endpoint;
                }
            }
        }

        // A HID interface that lacks an interrupt IN or OUT endpoint fails here with
        // NullPointerException, before any connection object is built.
        Objects.requireNonNull(inEndpoint);
        Objects.requireNonNull(outEndpoint);
        Pair<UsbEndpoint, UsbEndpoint> endpoints = new Pair<>(inEndpoint, outEndpoint);

        return new HidUsbConnection(connection, usbInterface);
    }
}
