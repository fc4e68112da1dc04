/*
 * Two connection kinds a device can use: by cable or by Bluetooth Smart.
 */
package unnamed;

public enum DeviceConnectionType {
    CABLE,
    BLUETOOTH_SMART
}
