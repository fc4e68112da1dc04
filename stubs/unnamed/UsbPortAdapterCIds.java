/*
 * Stand-in for the USB serial driver library's list of devices of the third chip family: sorted keys
 * (vendor id << 16 | product id, see NumberFormatter.toDeviceKey) searched with binarySearch. The
 * library is not served by any registry and its lists are not in the tree, so this one is empty:
 * such devices go through the CDC port.
 */
package unnamed;

public final class UsbPortAdapterCIds {
    public static final int[] ids = {};

    private UsbPortAdapterCIds() {
    }
}
