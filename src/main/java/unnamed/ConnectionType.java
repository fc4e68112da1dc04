/*
 * Two ways of connecting, NETWORK and USB, with no further data.
 */
package unnamed;

public enum ConnectionType {
    NETWORK,
    USB;
}
