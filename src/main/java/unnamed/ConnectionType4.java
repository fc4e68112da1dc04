/*
 * Enumerates three connection kinds: USB, network and Bluetooth.
 */
package unnamed;

public enum ConnectionType4 {
    USB,
    NETWORK,
    BLUETOOTH
}
